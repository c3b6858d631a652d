/*
 * Write-only Serializable holder for a refund request: order id, application and reason types,
 * free text, one picture string, and a logistics id and shipping number.
 */
package cn.quaronor.client.bean;

import java.io.Serializable;

public class RefundOperationBean implements Serializable {

	private String applicaType;
	private String content;
	private String logisticsId;
	private String orderId;
	/**
	 * A single string, unlike the array that PubCommentBean uses for its images.
	 */
	private String picture;
	private String reasonType;
	private String shippingSn;

	public void setApplicaType(String applicaType) {
		this.applicaType = applicaType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLogisticsId(String logisticsId) {
		this.logisticsId = logisticsId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setReasonType(String reasonType) {
		this.reasonType = reasonType;
	}

	public void setShippingSn(String shippingSn) {
		this.shippingSn = shippingSn;
	}

}
