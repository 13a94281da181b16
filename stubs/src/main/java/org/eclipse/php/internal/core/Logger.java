/*
 * Stand-in for PDT core's logger (org.eclipse.php.core), which no registry serves: logs to the
 * platform log.
 */
package org.eclipse.php.internal.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class Logger {

	public static void logException(Throwable e) {
		ILog.of(Logger.class).log(new Status(IStatus.ERROR, "org.eclipse.php.core", e.getMessage(), e)); //$NON-NLS-1$
	}
}
