/*
 * Stand-in for PDT debug core's debuggers (org.eclipse.php.debug.core), which no registry serves: the
 * one debugger of the stand-in.
 */
package org.eclipse.php.internal.debug.core.preferences;

import org.eclipse.php.internal.debug.core.PHPDebugPlugin;

public class PHPDebuggersRegistry {

	/** The debugger's id when it is the known debugger. */
	public static String getDebuggerConfiguration(String debuggerId) {
		if (!PHPDebugPlugin.getCurrentDebuggerId().equals(debuggerId)) {
			throw new IllegalArgumentException("No debugger " + debuggerId); //$NON-NLS-1$
		}
		return debuggerId;
	}
}
