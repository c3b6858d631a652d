/*
 * One image with full-size and thumbnail sources and float width and height, all read-only.
 */
package cn.quaronor.client.bean;

public class ImageThumbBean extends Entity {

	private float height;
	private String src;
	private String thumb;
	private float width;

	public float getHeight() {
		return height;
	}

	public String getSrc() {
		return src;
	}

	public String getThumb() {
		return thumb;
	}

	public float getWidth() {
		return width;
	}

}
