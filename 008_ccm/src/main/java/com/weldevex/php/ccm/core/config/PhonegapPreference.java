package com.weldevex.php.ccm.core.config;

/**
 * The config.xml preferences that native projects are built from.
 */
public enum PhonegapPreference {

	INSTALL_LOCATION("android-installLocation"); //$NON-NLS-1$

	private String name;

	private PhonegapPreference(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The preference of that name in config.xml, or null for any other name.
	 */
	public static PhonegapPreference byName(String name) {
		for (PhonegapPreference preference : values()) {
			// Exact and case-sensitive; a null name gives null.
			if (preference.name.equals(name)) {
				return preference;
			}
		}
		return null;
	}
}
