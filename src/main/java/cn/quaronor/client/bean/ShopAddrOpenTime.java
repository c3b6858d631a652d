/*
 * Read-only holder of a shop's address and its opening time, both plain strings.
 */
package cn.quaronor.client.bean;

public class ShopAddrOpenTime extends Entity {

	private String shopAddr;
	private String shopOpenTime;

	public String getShopAddr() {
		return shopAddr;
	}

	public String getShopOpenTime() {
		return shopOpenTime;
	}

}
