/*
 * Serializable holder that pairs an order id with the list of per-goods comments to publish for
 * it.
 */
package cn.quaronor.client.bean;

import java.io.Serializable;
import java.util.List;

public class PubCommentCommitBean implements Serializable {

	private List<PubCommentBean> commentList;
	private String orderId;

	public void setCommentList(List<PubCommentBean> commentList) {
		this.commentList = commentList;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
