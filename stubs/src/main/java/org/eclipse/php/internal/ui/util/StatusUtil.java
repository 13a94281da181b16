/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.core.runtime.IStatus;

/** Helpers on statuses. */
public class StatusUtil {
	/** The first of the most severe statuses; null when there are none. */
	public static IStatus getMostSevere(IStatus[] statuses) {
		IStatus max = null;
		for (IStatus s : statuses) {
			if (s != null && (max == null || s.getSeverity() > max.getSeverity())) {
				max = s;
			}
		}
		return max;
	}

	/** Shows the status on the page's message line: errors as the error message, the rest as a message. */
	public static void applyToStatusLine(org.eclipse.jface.dialogs.DialogPage page, IStatus status) {
		String message = status == null || status.isOK() ? null : status.getMessage();
		if (message != null && message.isEmpty()) {
			message = null;
		}
		int severity = status == null ? IStatus.OK : status.getSeverity();
		if (severity == IStatus.ERROR) {
			page.setMessage(null);
			page.setErrorMessage(message);
		} else {
			int type = severity == IStatus.WARNING ? org.eclipse.jface.dialogs.IMessageProvider.WARNING
					: severity == IStatus.INFO ? org.eclipse.jface.dialogs.IMessageProvider.INFORMATION
							: org.eclipse.jface.dialogs.IMessageProvider.NONE;
			page.setErrorMessage(null);
			page.setMessage(message, type);
		}
	}
}
