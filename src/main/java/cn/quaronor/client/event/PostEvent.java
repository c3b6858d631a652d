/*
 * Holds a message type and a message content string with the same accessors as BaseEvent, but it
 * does not extend BaseEvent.
 */
package cn.quaronor.client.event;

public class PostEvent {
	
	private String myLcp;
	private String myMsgContent;
	
	
	public String getMsgType() {
		return myLcp;
	}
	public void setMsgType(String lcp) {
		myLcp=lcp;
	}
	
	
	public String getMyMsgContent() {
		return myMsgContent;
	}
	public void setMyMsgContent(String myMsgContent) {
		this.myMsgContent = myMsgContent;
	}

}
