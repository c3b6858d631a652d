/*
 * Write-only Serializable pair of a coupon id and a shop id, both strings.
 */
package cn.quaronor.client.bean;

import java.io.Serializable;

public class ShorCoupon implements Serializable {

	private String couponId;
	private String shopId;

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

}
