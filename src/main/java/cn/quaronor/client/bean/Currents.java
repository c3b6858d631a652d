/*
 * Holds six values for one entry (buyerLogo, content, title, treadUrl, width and height), readable
 * only through getters, since the class declares no setters.
 */
package cn.quaronor.client.bean;

public class Currents extends Entity {

	private String buyerLogo;
	private String content;
	/**
	 * Like width, stays 0 unless set by code outside this class.
	 */
	private int height;
	private String title;
	private String treadUrl;
	private int width;

	public String getBuyerLogo() {
		return buyerLogo;
	}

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

	public int getWidth() {
		return width;
	}

}
