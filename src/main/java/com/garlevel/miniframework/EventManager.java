/*
 * Callback for UI events; the int constants are the event type codes.
 */
package com.garlevel.miniframework;

public interface EventManager {

	int CONTROL_CLICKED				=0;
	
	int SELECTION_CHANGED			=1;
	
	int STATE_CHANGED				=2;
	
	int RADIO_GROUP_ITEAM_SELECTED 	=3;
	
	int FIRE_PRESSED 				=4;
	
	public void event(Event event);
}
