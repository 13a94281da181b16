package org.weldevex.php.common.core.utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The executables of the machine that the IDE runs programs with.
 */
public class EnvUtils {

	private static final String PHP = "php"; //$NON-NLS-1$

	/**
	 * The first PHP executable on the PATH whose version is at least minVersion (such as "5.6"), or
	 * null when there is none.
	 */
	public static String getPhpExePath(String minVersion) {
		String path = System.getenv("PATH"); //$NON-NLS-1$
		// Without a PATH variable no PHP is found.
		if (path == null) {
			return null;
		}
		// PATH order is kept: the first suitable directory wins.
		for (String dir : path.split(File.pathSeparator)) {
			// A backslash separator means Windows, where the executable is php.exe.
			File exe = new File(dir, File.separatorChar == '\\' ? PHP + ".exe" : PHP); //$NON-NLS-1$
			// A PHP whose version cannot be read counts as older than any minimum.
			if (exe.isFile() && exe.canExecute() && compareVersions(getPhpVersion(exe), minVersion) >= 0) {
				return exe.getAbsolutePath();
			}
		}
		return null;
	}

	/** The java executable of the running Java. */
	public static String getJavaExePath() {
		return new File(new File(System.getProperty("java.home"), "bin"), "java").getAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The version that the PHP executable reports (PHP_VERSION), or null when it does not run. */
	static String getPhpVersion(File exe) {
		try {
			Process process = new ProcessBuilder(exe.getAbsolutePath(), "-r", "echo PHP_VERSION;") //$NON-NLS-1$ //$NON-NLS-2$
					.redirectErrorStream(true).start();
			// The output is read to its end before waiting, so a full pipe cannot stall the
			// process; the 10-second limit starts after that.
			String version = IOUtils.convertStreamToString(process.getInputStream()).trim();
			// exitValue is asked only once waitFor has seen the process end.
			return process.waitFor(10, TimeUnit.SECONDS) && process.exitValue() == 0 ? version : null;
		} catch (IOException | InterruptedException e) {
			return null;
		}
	}

	/**
	 * Compares dotted versions number by number ("8.2.1" is after "5.6"); a part that is no number
	 * counts as 0, and no version comes before every version.
	 */
	static int compareVersions(String version, String other) {
		if (version == null || other == null) {
			// null sorts first; two nulls are equal.
			return version == null ? (other == null ? 0 : -1) : 1;
		}
		// "7.4.0-dev" splits into 7, 4, 0 and dev, and dev counts as 0.
		String[] a = version.split("[.-]"); //$NON-NLS-1$
		String[] b = other.split("[.-]"); //$NON-NLS-1$
		// A missing part counts as 0, so "5.6" equals "5.6.0".
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int diff = Integer.compare(number(a, i), number(b, i));
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
