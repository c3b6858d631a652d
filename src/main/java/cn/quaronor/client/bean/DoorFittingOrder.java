/*
 * Carries one home try-on order as listed to the user: ids and order number, an int status beside
 * orderState and deliveryState strings, times, receiver and shop contact data, money, delivery
 * person details, shipping photo URLs and the goods lines as DoorListEntyty items. Accessors only
 * read and write fields, so the amounts are not derived from one another: tryMoney and couponMoney
 * are doubles while totalPrice and totalMoney are strings. Some fields are declared below their
 * accessors, which Java allows because field order in a class does not matter.
 */
package cn.quaronor.client.bean;

import java.util.List;

/**
 * 上门试衣订单列表实体类
 * 
 * 
 */
@SuppressWarnings("serial")
public class DoorFittingOrder extends Entity {

	/**
	 * Static and not final, so it belongs to the class rather than to any order, and an assignment
	 * anywhere changes the value every reader sees; it starts at 15.
	 */
	public static int TYPE_FITT = 15;

	/**
	 * status is an int code while orderState is a String; the two are stored separately and
	 * nothing here keeps them in step.
	 */
	private int status;
	private String orderId;
	private String sendType;
	private String createTime;
	private String orderNo;
	private String onDoorTime;
	private String fashioner;
	private String mobile;
	private String receiver;
	private String takeAddress;
	/**
	 * A plain int with no unit fixed by this class; it is not decremented here, so any ticking
	 * happens in the caller.
	 */
	private int countdown;
	private double tryMoney;
	private String shopName;
	private String shopAvatar;
	private String shopTime;
	private String shopAddr;
	private String shopContant;
	private String totalPrice;
	private String tryLongTime;
	/**
	 * Kept as a double, unlike totalMoney and totalPrice; combining them means parsing the strings
	 * first, e.g. Double.parseDouble("99.5") minus 10.0 gives 89.5.
	 */
	private double couponMoney;
	private List<DoorListEntyty> goodsList;

	public List<DoorListEntyty> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<DoorListEntyty> goodsList) {
		this.goodsList = goodsList;
	}

	public String getTryLongTime() {
		return tryLongTime;
	}

	public void setTryLongTime(String tryLongTime) {
		this.tryLongTime = tryLongTime;
	}

	public int getCountdown() {
		return countdown;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	/**
	 * Like every reference field here it stays null until its setter runs, so a missing cancel
	 * reason reads as null.
	 */
	private String cancelInfo;

	public String getCancelInfo() {
		return cancelInfo;
	}

	public void setCancelInfo(String cancelInfo) {
		this.cancelInfo = cancelInfo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(double couponMoney) {
		this.couponMoney = couponMoney;
	}

	private String totalMoney;
	private String deliveryState;
	private String deliveryMan;
	private String deliveryMobile;
	/**
	 * The array reference is stored and returned as is, so element changes made through either
	 * side show in this order.
	 */
	private String[] shippingPhoto;
	private String remark;

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getDeliveryState() {
		return deliveryState;
	}

	public void setDeliveryState(String deliveryState) {
		this.deliveryState = deliveryState;
	}

	public String getDeliveryMan() {
		return deliveryMan;
	}

	public void setDeliveryMan(String deliveryMan) {
		this.deliveryMan = deliveryMan;
	}

	public String getDeliveryMobile() {
		return deliveryMobile;
	}

	public void setDeliveryMobile(String deliveryMobile) {
		this.deliveryMobile = deliveryMobile;
	}

	public String[] getShippingPhoto() {
		return shippingPhoto;
	}

	public void setShippingPhoto(String[] shippingPhoto) {
		this.shippingPhoto = shippingPhoto;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTakeAddress() {
		return takeAddress;
	}

	public void setTakeAddress(String takeAddress) {
		this.takeAddress = takeAddress;
	}

	public String getShopAvatar() {
		return shopAvatar;
	}

	public void setShopAvatar(String shopAvatar) {
		this.shopAvatar = shopAvatar;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopTime() {
		return shopTime;
	}

	public void setShopTime(String shopTime) {
		this.shopTime = shopTime;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public void setShopAddr(String shopAddr) {
		this.shopAddr = shopAddr;
	}

	public String getShopContant() {
		return shopContant;
	}

	public void setShopContant(String shopContant) {
		this.shopContant = shopContant;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTotalPc() {
		return totalPc;
	}

	public void setTotalPc(String totalPc) {
		this.totalPc = totalPc;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOnDoorTime() {
		return onDoorTime;
	}

	public void setOnDoorTime(String onDoorTime) {
		this.onDoorTime = onDoorTime;
	}

	public String getFashioner() {
		return fashioner;
	}

	public void setFashioner(String fashioner) {
		this.fashioner = fashioner;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public double getTryMoney() {
		return tryMoney;
	}

	public void setTryMoney(double tryMoney) {
		this.tryMoney = tryMoney;
	}

	public String getUnReason() {
		return unReason;
	}

	public void setUnReason(String unReason) {
		this.unReason = unReason;
	}

	private String orderState;
	/**
	 * Declared at the end yet used by the accessors above; left unset, orderState, totalPc and
	 * unReason read null.
	 */
	private String totalPc;// 共计件数
	private String unReason;

}
