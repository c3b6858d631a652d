/*
 * One hot-selling goods entry: id, name and image, current and original price as Strings, and
 * float width and height, with no setters.
 */
package cn.quaronor.client.bean;

public class HotSellBean extends Entity {

	private String goodsAvatar;
	private String goodsId;
	private String goodsName;
	private float height;
	private String originalPrice;
	private String price;
	private float width;

	public String getGoodsAvatar() {
		return goodsAvatar;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public float getHeight() {
		return height;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPrice() {
		return price;
	}

	public float getWidth() {
		return width;
	}

}
