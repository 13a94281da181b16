/*
 * Stand-in for the PHP Development Tools (PDT) Composer plug-ins, which no registry serves: only the
 * members this project calls. Composer itself is Debian's composer, run as "composer" from the PATH.
 */
package org.eclipse.php.composer.core.log;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;

/** The log of the Composer plug-ins. */
public class Logger {

	private static final String PLUGIN_ID = "org.eclipse.php.composer.core"; //$NON-NLS-1$

	/** Logs the message with an IStatus severity (IStatus.ERROR is 4). */
	public static void log(int severity, String message) {
		ILog.of(Logger.class).log(new Status(severity, PLUGIN_ID, message));
	}
}
