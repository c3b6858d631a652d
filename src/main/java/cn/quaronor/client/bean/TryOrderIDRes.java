/*
 * Extends Response with one string; getOrderId and setOrderId read and write the field named
 * orderIds.
 */
package cn.quaronor.client.bean;

import cn.quaronor.client.res.Response;

/**
 * 商品详情中试衣的订单返回的出参类
 */
public class TryOrderIDRes extends Response {
	
	private String orderIds;

	public String getOrderId() {
		return orderIds;
	}

	public void setOrderId(String orderId) {
		this.orderIds = orderId;
	}	

}
