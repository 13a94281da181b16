/*
 * Root composite that also references its start and stop instructions.
 */
package com.weldevex.php.gateful.ui.model.gateful;

public interface Gateful extends Composite {
	Start getStart();
	void setStart(Start value);

	Stop getStop();
	void setStop(Stop value);
}
