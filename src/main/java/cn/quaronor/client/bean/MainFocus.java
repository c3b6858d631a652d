/*
 * One feed post: author, text, images, location, seller address and type, plus counts and flags.
 * Only comment_num, isattention, likeNum and likeState have setters, so those four can change on
 * the object while every other field is read-only. attention_num is a String, while the other
 * counts are ints.
 */
package cn.quaronor.client.bean;

import java.util.List;

public class MainFocus extends Entity {

	private int attention_id;
	private String attention_num;
	private String avatar;
	private int comment_num;
	private String content;
	private long created_at;
	private List<ImageThumbBean> img_url;
	private int isattention;
	private double latitude;
	/**
	 * likeNum and likeState each have their own setter, and the class does not link them, so they
	 * are updated separately.
	 */
	private int likeNum;
	private int likeState;
	private double longitude;
	private String name;
	private String sell_address;
	private String type;

	public int getAttention_id() {
		return attention_id;
	}

	public String getAttention_num() {
		return attention_num;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public String getContent() {
		return content;
	}

	public long getCreated_at() {
		return created_at;
	}

	public List<ImageThumbBean> getImg_url() {
		return img_url;
	}

	public int getIsattention() {
		return isattention;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getLikeState() {
		return likeState;
	}

	public void setLikeState(int likeState) {
		this.likeState = likeState;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getSell_address() {
		return sell_address;
	}

	public String getType() {
		return type;
	}

}
