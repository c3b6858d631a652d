/*
 * The base event: a message type string and a message content string, set and read through plain
 * accessors.
 */
package cn.quaronor.client.event;

public class BaseEvent {
	private  String myLcp;
	private  String myMsgContent;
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
