/*
 * Server reply carrying the coupon list beside the inherited code and msg.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.Coupons;

import java.util.List;

public class CouponsRes extends Response {

	private List<Coupons> coupons;

	public List<Coupons> getCoupons() {
		return coupons;
	}

}
