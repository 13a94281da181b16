/*
 * Attribute keys for this launch type, each with an optional default value that getDefault
 * returns.
 */
package com.weldevex.php.ccm.internal.ui.launch;

public enum WebMobileAttribute {

	/**
	 * Only STARTING_PAGE and RESOLUTION carry defaults; the other constants return null from
	 * getDefault.
	 */
	PROJECT("project", null), STARTING_PAGE("startingPage",
			"www/index.html"), RESOLUTION("resolution", "HVGA"), CUSTOM_WIDTH(
			"customWidth", null), CUSTOM_HEIGHT("customHeight", null);

	private String key;

	private String defaultValue;

	WebMobileAttribute(String key, String defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	/**
	 * Keys are namespaced, so RESOLUTION is stored as "com.weldevex.php.ccm.ui.resolution".
	 */
	public String getKey() {
		return "com.weldevex.php.ccm.ui." + key;
	}

	public String getDefault() {
		return this.defaultValue;
	}
}
