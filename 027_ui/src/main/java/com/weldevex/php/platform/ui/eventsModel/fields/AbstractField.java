/*
 * Base class for the events table's field columns. Each instance keeps its own enabled flag and a
 * sort direction that starts at 1 and is flipped between 1 and -1; the two public static counters
 * are shared by every field.
 */
package com.weldevex.php.platform.ui.eventsModel.fields;

public abstract class AbstractField implements IField{
	boolean enabled = true;
	int direction = 1;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public int getDirection() {
		return direction;
	}
	
	/**
	 * Both branches negate direction. Only when FieldsSupport.flag is nonzero is the shared static
	 * toggleCount also incremented.
	 */
	public void toggleDirection() {
		if(FieldsSupport.flag == 0) {
			direction *= -1;
		}
		else {
			direction *= -1;
			toggleCount++;
		}
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public static int toggleCount = 0;

	/**
	 * Static, shared like toggleCount; read and advanced by the actions and helpers.
	 */
	public static int counter = 0;
}
