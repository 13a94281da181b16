/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.core.runtime.Status;

/** The status of a dialog page field: OK unless made otherwise. */
public class StatusInfo extends Status {
	public StatusInfo() {
		super(OK, "org.eclipse.php.ui", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public StatusInfo(int severity, String message) {
		super(severity, "org.eclipse.php.ui", message); //$NON-NLS-1$
	}

	public static StatusInfo error(String message) {
		return new StatusInfo(ERROR, message);
	}

	public static StatusInfo info(String message) {
		return new StatusInfo(INFO, message);
	}

	/** Makes this status OK. */
	public void setOK() {
		setSeverity(OK);
		setMessage(""); //$NON-NLS-1$
	}

	/** Makes this status an error with the message. */
	public void setError(String message) {
		setSeverity(ERROR);
		setMessage(message == null ? "" : message); //$NON-NLS-1$
	}

	/** Makes this status a warning with the message. */
	public void setWarning(String message) {
		setSeverity(WARNING);
		setMessage(message == null ? "" : message); //$NON-NLS-1$
	}
}
