/*
 * Stand-in for PDT server UI's logger (org.eclipse.php.server.ui), which no registry serves: logs to
 * the platform log.
 */
package org.eclipse.php.internal.server.ui;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class Logger {

	public static void logException(Throwable e) {
		ILog.of(Logger.class).log(new Status(IStatus.ERROR, "org.eclipse.php.server.ui", e.getMessage(), e)); //$NON-NLS-1$
	}

	public static void log(int severity, String message) {
		ILog.of(Logger.class).log(new Status(severity, "org.eclipse.php.server.ui", message)); //$NON-NLS-1$
	}
}
