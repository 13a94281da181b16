/*
 * Instruction with string-valued priority and dispatch settings.
 */
package com.weldevex.php.gateful.ui.model.gateful;

public interface Callback extends Instruction {
	String getPriority();
	void setPriority(String priority);
	String getDispatch();
	void setDispatch(String dispatch);
}
