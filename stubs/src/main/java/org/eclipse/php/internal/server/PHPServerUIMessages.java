/*
 * Stand-in for PDT server UI's messages (org.eclipse.php.server.ui), which no registry serves.
 */
package org.eclipse.php.internal.server;

public class PHPServerUIMessages {

	/** The text of the key; the key itself for one that is not known. */
	public static String getString(String key) {
		if ("DefaultDebugServerConnectionTest_testDebugServer".equals(key)) { //$NON-NLS-1$
			return "Test Debugger"; //$NON-NLS-1$
		}
		return key;
	}
}
