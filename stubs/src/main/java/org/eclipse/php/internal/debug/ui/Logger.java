/*
 * Stand-in for PDT debug UI's logger (org.eclipse.php.debug.ui), which no registry serves: logs to the
 * platform log.
 */
package org.eclipse.php.internal.debug.ui;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class Logger {

	public static void logException(Throwable e) {
		ILog.of(Logger.class).log(new Status(IStatus.ERROR, "org.eclipse.php.debug.ui", e.getMessage(), e)); //$NON-NLS-1$
	}
}
