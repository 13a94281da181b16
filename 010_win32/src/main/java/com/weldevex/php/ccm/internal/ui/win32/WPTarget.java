package com.weldevex.php.ccm.internal.ui.win32;

/**
 * Where a Windows Phone application runs: in the emulator or on a device. The name is the
 * command line option of the Cordova command line without its "--".
 */
public enum WPTarget {

	/**
	 * The names are stored as launch configuration values, so renaming one leaves saved
	 * configurations with a target no item matches.
	 */
	EMULATOR("emulator"), DEVICE("device"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String name;

	private WPTarget(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
