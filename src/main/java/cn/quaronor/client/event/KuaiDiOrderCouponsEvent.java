/*
 * An event that carries one selected Coupons object alongside the message type and content it
 * inherits; the coupon is set and read through plain accessors.
 */
package cn.quaronor.client.event;

import cn.quaronor.client.bean.Coupons;

public class KuaiDiOrderCouponsEvent extends BaseEvent {
	/*************************************************************************************************
	 * 快递订单选中的优惠券
	 */
	private Coupons coupons;

	public Coupons getCoupons() {
		return coupons;
	}

	public void setCoupons(Coupons coupons) {
		this.coupons = coupons;
	}
	
	
}
