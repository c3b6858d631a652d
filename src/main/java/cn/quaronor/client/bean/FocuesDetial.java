/*
 * Detail of one followed post: author avatar and name, text, a long creation time, image
 * thumbnails, seller address and counts. comment_num is an int while like_num is a String, and
 * isattention is an int flag. No field has a setter.
 */
package cn.quaronor.client.bean;

import java.util.List;

public class FocuesDetial extends Entity {

	private String avatar;
	private int comment_num;
	private String content;
	private long created_at;
	private List<ImageThumbBean> img_url;
	private int isattention;
	private String like_num;
	private String name;
	private String sell_address;

	public String getAvatar() {
		return avatar;
	}

	public int getComment_num() {
		return comment_num;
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

	public String getLike_num() {
		return like_num;
	}

	public String getName() {
		return name;
	}

	public String getSell_address() {
		return sell_address;
	}

}
