/*
 * A marker event that adds no fields; listeners match on this type alone.
 */
package cn.quaronor.client.event;

public class TryFinishOrderDetiaPayEvent extends BaseEvent {
	/*************************************************************************************************
	 * 试穿订单--l--》提供的收货地址，生成进店试穿订单成功后，订单列表数据需要刷新
	 */
}
