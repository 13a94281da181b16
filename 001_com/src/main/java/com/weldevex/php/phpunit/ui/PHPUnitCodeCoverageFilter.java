package com.weldevex.php.phpunit.ui;

/**
 * The file whose code coverage the PHPUnit launch keeps out of its report: the test runner's own.
 */
public class PHPUnitCodeCoverageFilter {

	/**
	 * One static value for the whole plug-in: the last path set wins.
	 */
	private static String filePath;

	public static void setFilePath(String path) {
		filePath = path;
	}

}
