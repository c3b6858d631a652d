/*
 * An event with a public no-argument constructor and a constant naming a failure action string.
 */
package cn.quaronor.client.event;

public class LoveFaileEvent extends BaseEvent {
	
    public static final String INTEN_ACTION_LOVE_FAILE = "INTEN_ACTION_LOVE_FAILE";
    
    public LoveFaileEvent(){}
    
}
