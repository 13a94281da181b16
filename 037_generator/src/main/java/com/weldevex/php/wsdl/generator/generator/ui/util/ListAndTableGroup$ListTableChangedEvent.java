package com.weldevex.php.wsdl.generator.generator.ui.util;

public class ListAndTableGroup$ListTableChangedEvent {
	/**
	 * Event data.
	 */
	private Object data;
	final ListAndTableGroup group;

	/**
	 * Data is stored as given, null included, and getData returns it unchanged.
	 */
	public ListAndTableGroup$ListTableChangedEvent(ListAndTableGroup group, Object data) {
		this.group = group;
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
