/*
 * Response subclass that carries one DeliveryDetail, stored under the field name orderdetails.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.DeliveryDetail;

/*
 * 配送详情
 */
public class DeliveryDetailRes extends Response {
	private DeliveryDetail orderdetails;

	public DeliveryDetail getOrderdetails() {
		return orderdetails;
	}

	public void setOrderdetails(DeliveryDetail orderdetails) {
		this.orderdetails = orderdetails;
	}
	
	
}
