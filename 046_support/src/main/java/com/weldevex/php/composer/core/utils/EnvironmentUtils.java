package com.weldevex.php.composer.core.utils;

import org.eclipse.core.runtime.Platform;

/**
 * Facts about the system the IDE runs on.
 */
public class EnvironmentUtils {

	public static boolean isMacOSX() {
		// True only for the platform's macOS constant; other Unix systems give false.
		return Platform.OS_MACOSX.equals(Platform.getOS());
	}
}
