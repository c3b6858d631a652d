/*
 * One shop for in-store fitting: id, name, logo and address, latitude and longitude as doubles, a
 * try count, and integer width and height, all read-only.
 */
package cn.quaronor.client.bean;

public class DoorFittting extends Entity {

	private int height;
	private double latitude;
	private double longitude;
	private String shopAddr;
	private String shopId;
	private String shopLogo;
	private String shopName;
	private int totalTry;
	private int width;

	public int getHeight() {
		return height;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getShopName() {
		return shopName;
	}

	public int getTotalTry() {
		return totalTry;
	}

	public int getWidth() {
		return width;
	}

}
