/*
 * One trend item: title, content, link, image, and integer width and height, all read-only;
 * HotSellBean stores width and height as floats.
 */
package cn.quaronor.client.bean;

public class FashionAdvice extends Entity {

	private String content;
	private int height;
	private String title;
	private String treadUrl;
	private String trendImg;
	private int width;

	public String getContent() {
		return content;
	}

	public int getHeight() {
		return height;
	}

	public String getTitle() {
		return title;
	}

	public String getTreadUrl() {
		return treadUrl;
	}

	public String getTrendImg() {
		return trendImg;
	}

	public int getWidth() {
		return width;
	}

}
