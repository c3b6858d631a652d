/*
 * Pairs two image strings, imgUrl and imgsrc, stored and returned unchanged; nothing here checks
 * either value.
 */
package cn.quaronor.client.bean;

/**
 * 用于上传图片的类型
 * 
 * 
 */
public class UpLoadImageBean extends Entity {

	private String imgUrl;
	private String imgsrc;
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

}
