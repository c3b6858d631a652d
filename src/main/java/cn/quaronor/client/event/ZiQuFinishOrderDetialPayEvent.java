/*
 * A marker event with no members of its own, used only by its type.
 */
package cn.quaronor.client.event;

public class ZiQuFinishOrderDetialPayEvent extends BaseEvent {
	
	/*************************************************************************************************
	 *  上门试穿自取时，把试穿的订单生成界面和“我的 优惠券”通过事件联系起来
	 */
	
}
