/*
 * Read-only holder for a styled shop entry: name, type string, image link, and the image's width
 * and height.
 */
package cn.quaronor.client.bean;

public class ShopStyle extends Entity {

	private int height;
	private String imgUrl;
	private String name;
	private String type;
	private int width;

	public int getHeight() {
		return height;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public int getWidth() {
		return width;
	}

}
