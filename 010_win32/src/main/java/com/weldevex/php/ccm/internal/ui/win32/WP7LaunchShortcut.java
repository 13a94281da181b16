package com.weldevex.php.ccm.internal.ui.win32;

/**
 * Launch shortcut for Windows Phone 7 platform.
 */
public class WP7LaunchShortcut extends AbstractWPLaunchShortcut {

	/**
	 * Launch configuration type id used to find and create WP 7 configurations.
	 */
	private static final String CONFIG_TYPE = "com.weldevex.php.ccm.ui.win32.WP7LaunchType"; //$NON-NLS-1$

	@Override
	protected String getConfigType() {
		return CONFIG_TYPE;
	}
}
