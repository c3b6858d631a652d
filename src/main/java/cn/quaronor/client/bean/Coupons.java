/*
 * Describes one coupon as a bean: owning shop id, face value as a double, coupon id, quota, use
 * type, title, validity time as text, category and state. Fields start at Java defaults, so an
 * unset value reads 0 or null, and setters store whatever they receive without range checks.
 */
package cn.quaronor.client.bean;

/**
 * 优惠劵类
 */
public class Coupons extends Entity{
	private String shopId;
	private double value;
	private int couponId;
	/**
	 * quota, useType and state are plain int codes that are not checked here, so the caller
	 * decides what each number means.
	 */
	private int quota;
	private int useType;
	private String title;
	private String validityTime;
	private String couponCategory;
	private int state;
	
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	public int getQuota() {
		return quota;
	}
	public void setQuota(int quota) {
		this.quota = quota;
	}
	public int getUseType() {
		return useType;
	}
	public void setUseType(int useType) {
		this.useType = useType;
	}
	public int getCouponId() {
		return couponId;
	}
	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValidityTime() {
		return validityTime;
	}
	public void setValidityTime(String validityTime) {
		this.validityTime = validityTime;
	}
	public String getCouponCategory() {
		return couponCategory;
	}
	public void setCouponCategory(String couponCategory) {
		this.couponCategory = couponCategory;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	
	
	
	
	
	
	
	
	
}
