/*
 * Reports the running operating system through the Eclipse Platform and adds Windows file suffixes
 * to command names; on other systems the names come back unchanged.
 */
package com.weldevex.php.ccm.core;

import org.eclipse.core.runtime.Platform;

public class EnvironmentUtils {

	public static boolean isLinux() {
		return Platform.getOS().equals(Platform.OS_LINUX);
	}

	public static boolean isWindows() {
		return Platform.getOS().equals(Platform.OS_WIN32);
	}

	/**
	 * True only on Windows with an os.version above 6.1, such as "6.2"; "6.1" itself gives false.
	 */
	public static boolean isWindows8() {
		// "Windows 8 1.0	6.2  0"
		// "Windows 7 1.0	6.1  0"
		if (Platform.getOS().equals(Platform.OS_WIN32) && isHigher(6, 1)) {
			return true;
		}
		return false;
	}

	public static boolean isMacOSX() {
		return Platform.getOS().equals(Platform.OS_MACOSX);
	}

	public static String getExec(String name) {
		if (isWindows()) {
			return name + ".exe";
		}
		return name;
	}

	public static String getScript(String name) {
		if (isWindows()) {
			return name + ".bat";
		}
		return name;
	}

	public static String getCmd(String name) {
		if (isWindows()) {
			return name + ".cmd";
		}
		return name;
	}

	private static boolean isHigher(int major, int minor) {
		String osVersion = System.getProperty("os.version");
		// Only two-part versions are compared: "10.0" gives 10 > 6 and so true, while "6.1.7601"
		// has three parts and gives false.
		String[] vPart = osVersion.split("\\.");
		if (vPart.length == 2) {
			int vMajor = Integer.valueOf(vPart[0]);
			int vMinor = Integer.valueOf(vPart[1]);
			if (vMajor > major) {
				return true;
			} else if (vMajor < major) {
				return false;
			} else {
				return vMinor > minor;
			}
		}
		return false;
	}
}
