/*
 * Display kinds for iOS launches; getName gives the string stored in launch configurations.
 */
package com.weldevex.php.ccm.internal.ui.macosx;

public enum DeviceDisplay {
	STANDARD("standard"), RETINA("retina");  //$NON-NLS-1$//$NON-NLS-2$

	private String name;

	DeviceDisplay(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
