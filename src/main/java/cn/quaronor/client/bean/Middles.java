/*
 * Read-only holder of a brand link and an image link, with the image's width and height as ints.
 */
package cn.quaronor.client.bean;

public class Middles extends Entity {

	private String brandUrl;
	private int height;
	private String imgUrl;
	private int width;

	public String getBrandUrl() {
		return brandUrl;
	}

	public int getHeight() {
		return height;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getWidth() {
		return width;
	}

}
