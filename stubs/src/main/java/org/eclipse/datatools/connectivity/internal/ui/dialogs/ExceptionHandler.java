/*
 * Stand-in for the Data Tools Platform (DTP) connectivity UI, which no registry serves: shows an
 * exception to the user in an error dialog.
 */
package org.eclipse.datatools.connectivity.internal.ui.dialogs;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

public class ExceptionHandler {

	public static void showException(Shell shell, String title, String message, Throwable exception) {
		ErrorDialog.openError(shell, title, message,
				Status.error(String.valueOf(exception.getLocalizedMessage()), exception));
	}
}
