/*
 * Response subclass carrying one OrderTrack object, stored and read as shippingInfo.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.OrderTrack;

/*
 * 物流跟踪
 */
public class OrderTrackRes extends Response {
	private OrderTrack shippingInfo;

	public OrderTrack getShippingInfo() {
		return shippingInfo;
	}

	public void setShippingInfo(OrderTrack shippingInfo) {
		this.shippingInfo = shippingInfo;
	}

	
}
