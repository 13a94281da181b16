/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

/** Shows a failure of an operation to the user. */
public class ExceptionHandler {
	public static void handle(InvocationTargetException e, Shell shell, String title, String message) {
		Throwable cause = e.getTargetException() != null ? e.getTargetException() : e;
		IStatus status = cause instanceof CoreException ? ((CoreException) cause).getStatus()
				: new Status(IStatus.ERROR, "org.eclipse.php.ui", String.valueOf(cause.getMessage()), cause); //-NLS-1$
		ErrorDialog.openError(shell, title, message, status);
	}
}
