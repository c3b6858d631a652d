/*
 * Write-only Serializable holder for one goods comment to publish: goods id, text, an image array
 * and two scores kept as strings.
 */
package cn.quaronor.client.bean;

import java.io.Serializable;

public class PubCommentBean implements Serializable {

	private String commentScore;
	private String content;
	/**
	 * The array is stored as given, not copied, so later changes by the caller show through.
	 */
	private String[] contentImg;
	private String goodsId;
	private String sendScore;

	public void setCommentScore(String commentScore) {
		this.commentScore = commentScore;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentImg(String[] contentImg) {
		this.contentImg = contentImg;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setSendScore(String sendScore) {
		this.sendScore = sendScore;
	}

}
