/*
 * Stand-in for PDT debug core's logger (org.eclipse.php.debug.core), which no registry serves:
 * logs to the platform log.
 */
package org.eclipse.php.internal.debug.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class Logger {

	public static void logException(String message, Throwable e) {
		ILog.of(Logger.class).log(new Status(IStatus.ERROR, "org.eclipse.php.debug.core", message, e)); //$NON-NLS-1$
	}
}
