/*
 * Runs the shared native-platform creation flow in AbstractNativeHandler for the Windows Phone
 * platform.
 */
package com.weldevex.php.ccm.internal.ui.commands;

import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

public class WPCreateHandler extends AbstractNativeHandler {

	@Override
	protected SupportedPlatform getPlatform() {
		return SupportedPlatform.WINDOWS_PHONE;
	}

}
