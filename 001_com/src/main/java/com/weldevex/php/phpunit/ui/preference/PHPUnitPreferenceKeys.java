package com.weldevex.php.phpunit.ui.preference;

import java.io.File;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * The PHPUnit settings, kept in the instance preferences of com.weldevex.php.phpunit and edited on
 * the PHPUnit preference page. Without a running preference service the defaults are read.
 */
public class PHPUnitPreferenceKeys {

	/**
	 * This must equal the qualifier the preference page stores under, or values saved there are
	 * never read here.
	 */
	public static final String QUALIFIER = "com.weldevex.php.phpunit"; //$NON-NLS-1$

	public static final String PORT = "phpunit_port"; //$NON-NLS-1$

	public static final String REPORT_OUTPUT_DIRECTORY = "phpunit_report_output_directory"; //$NON-NLS-1$

	public static final String CODE_COVERAGE = "phpunit_code_coverage"; //$NON-NLS-1$

	public static final String LOG_XML = "phpunit_log_xml"; //$NON-NLS-1$

	/** The local port the runner reports results to. */
	public static final int DEFAULT_PORT = 7478;

	public static final boolean DEFAULT_CODE_COVERAGE = false;

	public static final boolean DEFAULT_LOG_XML = true;

	/** The folder reports go to: phpunit_reports in the temporary folder. */
	public static String getDefaultReportOutputDirectory() {
		return new File(System.getProperty("java.io.tmpdir"), "phpunit_reports").getAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static int getPort() {
		IEclipsePreferences node = node();
		int port = node == null ? DEFAULT_PORT : node.getInt(PORT, DEFAULT_PORT);
		// A stored value outside 1..65535 falls back to the default. For example, 0 or 70000 gives
		// 7478.
		return port > 0 && port < 65536 ? port : DEFAULT_PORT;
	}

	/** The report folder, created when missing; an empty setting gives the default folder. */
	public static String getReportOutputDirectory() {
		IEclipsePreferences node = node();
		String dir = node == null ? null : node.get(REPORT_OUTPUT_DIRECTORY, null);
		// A setting of only blanks counts as empty too.
		if (dir == null || dir.trim().length() == 0) {
			dir = getDefaultReportOutputDirectory();
		}
		// The result of mkdirs is not checked, so a folder that could not be created is still
		// returned.
		new File(dir).mkdirs();
		return dir;
	}

	public static boolean isCodeCoverageEnabled() {
		IEclipsePreferences node = node();
		return node == null ? DEFAULT_CODE_COVERAGE : node.getBoolean(CODE_COVERAGE, DEFAULT_CODE_COVERAGE);
	}

	public static boolean isLogXmlEnabled() {
		IEclipsePreferences node = node();
		return node == null ? DEFAULT_LOG_XML : node.getBoolean(LOG_XML, DEFAULT_LOG_XML);
	}

	private static IEclipsePreferences node() {
		try {
			// LinkageError covers running without the platform's preference classes on the class
			// path.
			return InstanceScope.INSTANCE.getNode(QUALIFIER);
		} catch (RuntimeException | LinkageError e) {
			// no preference service outside the platform
			return null;
		}
	}
}
