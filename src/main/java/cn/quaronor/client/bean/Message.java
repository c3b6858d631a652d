/*
 * One message with a title, content and a long createTime; every field has a getter and a setter,
 * unlike most beans here.
 */
package cn.quaronor.client.bean;

public class Message extends Entity {

	private String content;
	private long createTime;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
