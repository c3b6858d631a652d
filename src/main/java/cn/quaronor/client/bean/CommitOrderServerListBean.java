/*
 * The per-shop part of an order request: order type, address, coupon and shop ids. Only orderType
 * can be read back.
 */
package cn.quaronor.client.bean;

import java.io.Serializable;

public class CommitOrderServerListBean implements Serializable {

	private String orderType;
	private String addrId;
	private String couponId;
	private String shopId;

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

}
