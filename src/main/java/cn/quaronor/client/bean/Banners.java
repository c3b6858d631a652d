/*
 * Describes one banner: image and jump strings, share title, subtitle and flag, and integer width
 * and height, all read-only.
 */
package cn.quaronor.client.bean;

public class Banners extends Entity {

	private int height;
	private String imgUrl;
	private String jumpUrl;
	/**
	 * Stored as a String, not a boolean, so callers compare its text.
	 */
	private String shareAble;
	private String shareSubtitle;
	private String shareTitle;
	private String title;
	private int width;

	public int getHeight() {
		return height;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getShareAble() {
		return shareAble;
	}

	public String getShareSubtitle() {
		return shareSubtitle;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getTitle() {
		return title;
	}

	public int getWidth() {
		return width;
	}

}
