package cn.quaronor.client.event;

/**
 * The message content carries the order id; AllOrderFragment.onEvent compares it with each listed
 * order's id to drop that order.
 */
public class OrderCommentSuccessEvent extends BaseEvent {
	/*************************************************************************************************
	 * 								用户 上门服饰 和  上门试穿 的订单评价 成功后， 全部订单的 广播，（订单更新）
	 */
}
