/*
 * Device families for iOS launches; getName gives the string saved and matched in launch
 * configurations.
 */
package com.weldevex.php.ccm.internal.ui.macosx;

public enum DeviceFamily {
	IPAD("ipad"), IPHONE("iphone"); //$NON-NLS-1$ //$NON-NLS-2$

	private String name;

	DeviceFamily(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
