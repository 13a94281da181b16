/*
 * Stand-in for PDT's settings of its debugger (org.eclipse.php.debug.core), which no registry serves.
 */
package org.eclipse.php.internal.debug.core.zend.debugger;

import org.eclipse.php.internal.debug.core.debugger.DebuggerSettingsWorkingCopy;

public class ZendDebuggerSettingsUtil {

	/** The saved client port of the owner's settings; -1 when it has none. */
	public static int getDebugPort(String ownerId) {
		try {
			return Integer.parseInt(DebuggerSettingsWorkingCopy.getSaved(ownerId, "clientPort")); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
