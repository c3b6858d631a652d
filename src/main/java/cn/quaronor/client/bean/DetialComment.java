/*
 * One comment on a detail page: commenter avatar and name, an integer score, text, a long creation
 * time and a list of picture thumbnails, all without setters.
 */
package cn.quaronor.client.bean;

import java.util.List;

public class DetialComment extends Entity {

	private String commentAvatar;
	private String commentName;
	private List<ImageThumbBean> commentPicThumb;
	private int commentScore;
	private String content;
	private long created_at;

	public String getCommentAvatar() {
		return commentAvatar;
	}

	public String getCommentName() {
		return commentName;
	}

	public List<ImageThumbBean> getCommentPicThumb() {
		return commentPicThumb;
	}

	public int getCommentScore() {
		return commentScore;
	}

	public String getContent() {
		return content;
	}

	public long getCreated_at() {
		return created_at;
	}

}
