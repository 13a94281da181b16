package com.weldevex.php.ccm.internal.ui.win32;

import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

/**
 * Property tester to check whether WP 7 platform is available.
 * Valid on all OS. 
 */
public class WP7AvailabilityTester extends AbstractWPTester {

	@Override
	protected SupportedPlatform getPlatform() {
		return SupportedPlatform.WINDOWS_PHONE;
	}

	/**
	 * WP 7 is offered on every OS, so the OS check never hides it.
	 */
	@Override
	protected boolean isAvailable() {
		return true;
	}
}
