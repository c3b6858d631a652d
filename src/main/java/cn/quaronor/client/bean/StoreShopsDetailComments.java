/*
 * Holds one shop review: reviewer name and avatar, average spend, text, image URLs, a display time
 * string, an int score and a created_at long. Getters and setters store and return values
 * unchanged, and each field is null or 0 until set.
 */
package cn.quaronor.client.bean;

/** 
 * 店铺的评论详情类
 * 
 * @param contenImg
 *            : 评论图片
 * @param expense
 *            :平均消费
 * @param content
 *            : 评论内容
 * @param avatar
 *            ： 评论者头像
 * @param commentName
 *            : 评论者名字
 * @param commentTime
 *            :评论时间
 */
public class StoreShopsDetailComments extends Entity {

	private static final long serialVersionUID = 1L;
	private String content;
	private String commentName;
	private String avatar;
	private String expense;
	private String[] contenImg;
	private String commentTime;
	private int commentScore;
	/**
	 * created_at is a long kept beside the commentTime string; they are not linked here, so
	 * updating one leaves the other as it was.
	 */
	private long created_at;

	
	
	public long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public int getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(int commentScore) {
		this.commentScore = commentScore;
	}

	public String getCommentName() {
		return commentName;
	}

	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getExpense() {
		return expense;
	}

	public void setExpense(String expense) {
		this.expense = expense;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String[] getContenImg() {
		return contenImg;
	}

	public void setContenImg(String[] contenImg) {
		this.contenImg = contenImg;
	}

	@Override
	public String toString() {
		// contenImg is appended through the array's default toString, which gives its type and
		// hash rather than the URLs; commentScore and created_at are not included.
		return "StoreShopsDetailComments [commentName=" + commentName + ", avatar=" + avatar + ", expense=" + expense + ", content=" + content
				+ ", commentTime=" + commentTime + ", contenImg=" + contenImg + "]";
	}

}
