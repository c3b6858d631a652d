/*
 * A marker event with no fields beyond the type and content it inherits from BaseEvent.
 */
package cn.quaronor.client.event;

public class FinishOrderDetiaPayEvent extends BaseEvent {
	/*
	 * 订单详情支付成功后发送的事件
	 */
}
