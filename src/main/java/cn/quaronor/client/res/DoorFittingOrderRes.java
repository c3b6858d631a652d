/*
 * Response subclass that carries one DoorFittingOrder, stored in the field named orderdetails.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.DoorFittingOrder;

public class DoorFittingOrderRes extends Response {
	private DoorFittingOrder orderdetails;

	public DoorFittingOrder getOrderdetails() {
		return orderdetails;
	}

	public void setOrderdetails(DoorFittingOrder orderdetails) {
		this.orderdetails = orderdetails;
	}

}
