/*
 * A marker event that inherits everything from BaseEvent and declares no members of its own.
 */
package cn.quaronor.client.event;

public class QuXiaoDingDanEvent extends BaseEvent {
	
	/*************************************************************************************************
	 * 上门服饰，或者上门试穿的订单详情，用户点击 取消预约 按钮后，订单取消，把用户之前优惠券释放出来，刷新优惠券列表，就是这个事件，（优惠券使用完成后，收到此消息，刷新）
	 */
	
	
}
