/*
 * A marker event that adds nothing to BaseEvent; only its type tells listeners apart.
 */
package cn.quaronor.client.event;

public class FocusComentSuccessEvent extends BaseEvent {
	/*************************************************************************************************
	 * 								穿衣小建议 ,,,搭配师的 评论回复成功
	 */
   
}
