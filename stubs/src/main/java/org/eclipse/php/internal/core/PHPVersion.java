/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls. Nothing is parsed; the model and syntax trees are built in memory by the host or a test.
 */
package org.eclipse.php.internal.core;

/** The PHP language versions a project can target. */
public enum PHPVersion {
	/**
	 * The list ends at PHP7_1, so getLatestVersion gives that, while PDT's own enum goes on to
	 * later versions.
	 */
	PHP4, PHP5, PHP5_3, PHP5_6, PHP7_0, PHP7_1;

	public boolean isLessThan(PHPVersion version) {
		return compareTo(version) < 0;
	}

	public boolean isGreaterThan(PHPVersion version) {
		return compareTo(version) > 0;
	}

	public static PHPVersion getLatestVersion() {
		return values()[values().length - 1];
	}
}
