/*
 * Read-only holder of shipping details for an order: an avatar link and a shipping name, number
 * and score, all strings.
 */
package cn.quaronor.client.bean;

public class OrderTrack extends Entity {

	private String avatar;
	private String shippingName;
	private String shippingNum;
	private String shippingScore;

	public String getAvatar() {
		return avatar;
	}

	public String getShippingName() {
		return shippingName;
	}

	public String getShippingNum() {
		return shippingNum;
	}

	public String getShippingScore() {
		return shippingScore;
	}

}
