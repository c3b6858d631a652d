/*
 * One evaluation: a score as a String, text and a list of image thumbnails, all read-only.
 */
package cn.quaronor.client.bean;

import java.util.List;

public class Evaluation extends Entity {

	private String commentScore;
	private String content;
	private List<ImageThumbBean> img_url;

	public String getCommentScore() {
		return commentScore;
	}

	public String getContent() {
		return content;
	}

	public List<ImageThumbBean> getImg_url() {
		return img_url;
	}

}
