/*
 * Stand-in for PDT debug core's helpers (org.eclipse.php.debug.core), which no registry serves.
 */
package org.eclipse.php.internal.debug.core;

import java.util.Collections;
import java.util.Set;

public class PHPDebugUtil {

	/** The ports the debugger listens on: its one port here. */
	public static Set<Integer> getDebugPorts(String debuggerId) {
		return Collections.singleton(PHPDebugPlugin.getDebugPort(debuggerId));
	}
}
