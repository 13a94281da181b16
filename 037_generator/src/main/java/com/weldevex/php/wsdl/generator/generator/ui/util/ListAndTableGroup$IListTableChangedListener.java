package com.weldevex.php.wsdl.generator.generator.ui.util;

/**
 * Listener for list and table change events.
 */
public interface ListAndTableGroup$IListTableChangedListener {
	/**
	 * Receives the event that carries the changed data.
	 */
	void tableChanged(ListAndTableGroup$ListTableChangedEvent event);
}
