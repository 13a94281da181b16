/*
 * Binds the shared Windows Phone launch shortcut to the WP 8 configuration type.
 */
package com.weldevex.php.ccm.internal.ui.win32;

public class WP8LaunchShortcut extends AbstractWPLaunchShortcut {

	private static final String CONFIG_TYPE = "com.weldevex.php.ccm.ui.win32.WP8LaunchType"; //$NON-NLS-1$

	@Override
	protected String getConfigType() {
		return CONFIG_TYPE;
	}
}
