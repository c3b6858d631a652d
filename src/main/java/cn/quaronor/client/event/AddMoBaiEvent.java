/*
 * An event type with no fields of its own; its constant names a success action string.
 */
package cn.quaronor.client.event;

public class AddMoBaiEvent extends BaseEvent {
	
    public static final String INTEN_ACTION_MOBAI_SUCCESS = "INTEN_ACTION_MOBAI_SUCCESS";
    
    
}
