/*
 * Read-only shop record: id, two names, logo, background, intro, grade, address, coordinates, a
 * count string and a width and height.
 */
package cn.quaronor.client.bean;

public class StoreShops extends Entity {

	/**
	 * The only field with a setter, so callers can change this int after the object has been
	 * filled.
	 */
	private int attentionState;
	private int height;
	/**
	 * Latitude and longitude are strings; parse them before using them as numbers.
	 */
	private String latitude;
	private String longitude;
	private String shopAddr;
	private String shopBack;
	private String shopGrade;
	private String shopId;
	private String shopIntro;
	private String shopLogo;
	private String shopName;
	private String totalShopName;
	private String tryNum;
	private int width;

	public int getAttentionState() {
		return attentionState;
	}

	public void setAttentionState(int attentionState) {
		this.attentionState = attentionState;
	}

	public int getHeight() {
		return height;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public String getShopBack() {
		return shopBack;
	}

	public String getShopGrade() {
		return shopGrade;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopIntro() {
		return shopIntro;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getShopName() {
		return shopName;
	}

	public String getTotalShopName() {
		return totalShopName;
	}

	public String getTryNum() {
		return tryNum;
	}

	public int getWidth() {
		return width;
	}

}
