/*
 * A mutable key/value pair with a selected flag for one server event filter choice. It can be
 * built directly or from a web-service FilterOptions, whose key and value are cast to String, so a
 * non-String there throws ClassCastException.
 */
package com.weldevex.php.platform.ui.eventsModel;

import com.weldevex.php.platform.core.wsClient.platformWSClient.FilterOptions;

public class ServerFilterOptions {

	private String key;
	private String value;
	private boolean selected;

	public ServerFilterOptions(String key, String value, boolean selected) {
		this.key = key;
		this.value = value;
		this.selected = selected;
	}

	public ServerFilterOptions(FilterOptions filterOptions, boolean isSelected) {
		this.key = (String)filterOptions.getKey();
		this.value = (String)filterOptions.getValue();
		this.selected = isSelected;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setSelected(boolean b) {
		this.selected = b;
	}

	public boolean isSelected() {
		return this.selected;
	}
	
}
