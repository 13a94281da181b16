package com.weldevex.php.ccm.internal.ui.macosx;

/**
 * Launch configuration attributes of the iOS tab. Each key is prefixed before use, so "family"
 * becomes "com.weldevex.php.ccm.ui.family".
 */
public enum IOSAttribute {
	/**
	 * Keys are matched as written, case included, against saved configurations. PROJECT and SDK
	 * have no default.
	 */
	PROJECT("project", null), SDK("sdk", null), DISPLAY("Display", DeviceDisplay.RETINA.getName()), FAMILY("family", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			DeviceFamily.IPHONE.getName());

	private String key;
	private String defaultValue;

	IOSAttribute(String key, String defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	/**
	 * Every read and write must go through this prefixed form, so that the tab and the delegate
	 * use the same key.
	 */
	public String getKey() {
		return "com.weldevex.php.ccm.ui." + key; //$NON-NLS-1$
	}

	public String getDefault() {
		return defaultValue;
	}
}
