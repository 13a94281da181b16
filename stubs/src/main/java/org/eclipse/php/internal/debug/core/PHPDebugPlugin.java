/*
 * Stand-in for PDT debug core's plug-in (org.eclipse.php.debug.core), which no registry serves: the
 * port a debugger listens on and the hosts it is reached from, read from system properties
 * (defaults: the debugger's 10137, this machine's loopback address), and its plug-in id.
 */
package org.eclipse.php.internal.debug.core;

public class PHPDebugPlugin {

	public static String getID() {
		return "org.eclipse.php.debug.core"; //$NON-NLS-1$
	}

	public static int getDebugPort(String debuggerId) {
		return Integer.getInteger("org.eclipse.php.debug.core.debugPort", 10137); //$NON-NLS-1$
	}

	public static String getDebugHosts() {
		return System.getProperty("org.eclipse.php.debug.core.debugHosts", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
