/*
 * One comment with the author's avatar and nickname and the text; created_at is a long timestamp,
 * and there are no setters.
 */
package cn.quaronor.client.bean;

public class Comment extends Entity {

	private String avatar;
	private String comment_content;
	private long created_at;
	private String nickname;

	public String getAvatar() {
		return avatar;
	}

	public String getComment_content() {
		return comment_content;
	}

	public long getCreated_at() {
		return created_at;
	}

	public String getNickname() {
		return nickname;
	}

}
