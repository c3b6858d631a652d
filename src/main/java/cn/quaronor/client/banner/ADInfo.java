/*
 * Being Serializable, an ADInfo can travel in a Bundle or Intent extra. Each accessor only reads
 * or writes its one field, with no checks or copies.
 */
package cn.quaronor.client.banner;

import java.io.Serializable;

/**
 * One banner picture: its url and image url, the page it jumps to, its title and content, and
 * the share texts; all are null until set.
 */
public class ADInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after compatible changes
	 * such as an added field. Without it, Java derives the id from the class shape, and any change
	 * breaks deserialization.
	 */
	private static final long serialVersionUID = 1L;

	private String url;
	private String imgUrl;
	private String jumpUrl;
	private String title;
	private String content;
	private String shareAble;
	private String shareTitle;
	private String shareSubtitle;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShareAble() {
		return shareAble;
	}

	public void setShareAble(String shareAble) {
		this.shareAble = shareAble;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareSubtitle() {
		return shareSubtitle;
	}

	public void setShareSubtitle(String shareSubtitle) {
		this.shareSubtitle = shareSubtitle;
	}
}
