/*
 * Read-only goods entry whose getters keep the snake_case field names, e.g. getGoods_name; sizes
 * are floats and prices strings.
 */
package cn.quaronor.client.bean;

public class TypeGood extends Entity {

	private String goods_avatar;
	private String goods_name;
	private float height;
	private String original_price;
	private String price;
	private float width;

	public String getGoods_avatar() {
		return goods_avatar;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public float getHeight() {
		return height;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public String getPrice() {
		return price;
	}

	public float getWidth() {
		return width;
	}

}
