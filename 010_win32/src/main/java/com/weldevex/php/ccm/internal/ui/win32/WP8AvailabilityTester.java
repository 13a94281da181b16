package com.weldevex.php.ccm.internal.ui.win32;

import com.weldevex.php.ccm.core.EnvironmentUtils;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

/**
 * Property tester to check whether WP 8 platform is available.
 * Availability depends on Windows version. It's available on Windows 8+
 */
public class WP8AvailabilityTester extends AbstractWPTester {

	@Override
	protected SupportedPlatform getPlatform() {
		return SupportedPlatform.WINDOWS_PHONE_8;
	}

	/**
	 * WP 8 is offered only where EnvironmentUtils reports Windows 8. Elsewhere the base tester
	 * inverts the expected value.
	 */
	@Override
	protected boolean isAvailable() {
		return EnvironmentUtils.isWindows8();
	}
}
