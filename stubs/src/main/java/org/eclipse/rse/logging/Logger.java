/*
 * Stand-in for the Remote System Explorer's logger, which no registry serves: writes to the RSE core
 * bundle's platform log.
 */
package org.eclipse.rse.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class Logger {

	public void logError(String message, Throwable exception) {
		ILog.of(Logger.class).log(new Status(IStatus.ERROR, "org.eclipse.rse.core", message, exception)); //$NON-NLS-1$
	}
}
