/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls. Nothing is parsed; the model and syntax trees are built in memory by the host or a test.
 */
package org.eclipse.php.internal.core;

/** The PHP language versions a project can target. */
public enum PHPVersion {
	PHP4, PHP5, PHP5_3;

	public static PHPVersion getLatestVersion() {
		return values()[values().length - 1];
	}
}
