/*
 * A marker event whose only data is the type and content fields inherited from BaseEvent.
 */
package cn.quaronor.client.event;

public class TryOrderRefshEvent extends BaseEvent {

	/*************************************************************************************************
	 * 上门试穿，提交订单失败的情况下， 返回购物车页面,把订单列表数据刷新下
	 */
}
