/*
 * An event with a public no-argument constructor and a constant naming a success action string.
 */
package cn.quaronor.client.event;

/**
 * 穿衣小建议的 点赞操作
 */

public class LoveSuccessEvent extends BaseEvent {
	
    public static final String INTEN_ACTION_LOVE_SUCCESS = "INTEN_ACTION_LOVE_SUCCESS";
    
    public LoveSuccessEvent(){}
    
    
}
