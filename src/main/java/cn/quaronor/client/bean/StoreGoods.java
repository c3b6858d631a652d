/*
 * Read-only goods summary: picture link, name, and current and original prices, both kept as
 * strings rather than numbers.
 */
package cn.quaronor.client.bean;

public class StoreGoods extends Entity {

	private String goodsAvatar;
	private String goodsName;
	private String originalPrice;
	private String price;

	public String getGoodsAvatar() {
		return goodsAvatar;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPrice() {
		return price;
	}

}
