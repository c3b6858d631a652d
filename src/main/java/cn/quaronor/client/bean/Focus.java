/*
 * One followed entry: attentId, avatar, name, content and a String type, each read-only.
 */
package cn.quaronor.client.bean;

public class Focus extends Entity {

	private String attentId;
	private String avatar;
	private String content;
	private String name;
	private String type;

	public String getAttentId() {
		return attentId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

}
