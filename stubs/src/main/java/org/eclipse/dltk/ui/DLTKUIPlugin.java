/*
 * Stand-in for the DLTK UI plug-in (org.eclipse.dltk.ui), which no registry serves: its log, the
 * platform's.
 */
package org.eclipse.dltk.ui;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DLTKUIPlugin {

	public static void log(Throwable e) {
		ILog.of(DLTKUIPlugin.class).log(new Status(IStatus.ERROR, "org.eclipse.dltk.ui", e.getMessage(), e)); //$NON-NLS-1$
	}
}
