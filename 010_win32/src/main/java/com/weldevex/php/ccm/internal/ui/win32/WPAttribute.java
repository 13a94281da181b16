package com.weldevex.php.ccm.internal.ui.win32;

public enum WPAttribute {
	/**
	 * PROJECT has no default, so a configuration without it reads null.
	 */
	PROJECT("project", null), //$NON-NLS-1$
	TARGET("target", WPTarget.EMULATOR.getName()); //$NON-NLS-1$
	
	private String key, defaultValue;
	
	WPAttribute(String key, String defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}
	
	public String getKey() {
		// Keys are namespaced, so PROJECT becomes "com.weldevex.php.ccm.ui.project". Saved
		// configurations depend on this exact form.
		return "com.weldevex.php.ccm.ui." + key; //$NON-NLS-1$
	}
	
	public String getDefault() {
		return defaultValue;
	}
}
