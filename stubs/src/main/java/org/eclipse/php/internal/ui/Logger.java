/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class Logger {

	private static final String PLUGIN_ID = "org.eclipse.php.ui"; //$NON-NLS-1$

	/**
	 * Logs the throwable as an error of the PHP UI plug-in.
	 */
	public static void logException(Throwable e) {
		Platform.getLog(Logger.class).log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}
}
