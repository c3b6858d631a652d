/*
 * Response subclass carrying one MyOrder object, held in the field myorders.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.MyOrder;

public class MyOrderRes extends Response {
	private MyOrder myorders;

	public MyOrder getMyorders() {
		return myorders;
	}

	public void setMyorders(MyOrder myorders) {
		this.myorders = myorders;
	}
	
}
