/*
 * A mutable IStatus for dialogs that holds one severity and one message. The setters switch it to
 * error, warning or info, and clear() resets it to OK with no message. Status codes are not stored
 * separately, so getCode reports the severity. A status never has an exception or children, and
 * its plugin name is read from the UI plugin each time it is asked.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.ui.ZendPhpUiPlugin;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;

class DialogStatus implements IStatus {

	private String message;

	private int severity;

	/**
	 * Starts in the same state clear() leaves behind: OK with a null message.
	 */
	public DialogStatus() {
		this(IStatus.OK, null);
	}

	public DialogStatus(int severity, String message) {
		this.message = message;
		this.severity = severity;
	}

	@Override
	public boolean isOK() {
		return severity == IStatus.OK ? true : false;
	}

	public boolean isWarning() {
		return severity == IStatus.WARNING ? true : false;
	}

	public boolean isInfo() {
		return severity == IStatus.INFO ? true : false;
	}

	public boolean isError() {
		return severity == IStatus.ERROR ? true : false;
	}

	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * The Assert rejects a null message, so a null message can come only from a constructor or
	 * clear().
	 */
	public void setError(String message) {
		Assert.isNotNull(message);
		this.message = message;
		this.severity = IStatus.ERROR;
	}

	public void setWarning(String message) {
		Assert.isNotNull(message);
		this.message = message;
		this.severity = IStatus.WARNING;
	}

	public void setInfo(String message) {
		Assert.isNotNull(message);
		this.message = message;
		this.severity = IStatus.INFO;
	}

	public void clear() {
		this.message = null;
		this.severity = IStatus.OK;
	}

	/**
	 * A bitwise test, so ERROR (4) against the mask WARNING|ERROR (6) gives 4 and returns true,
	 * while OK (0) matches no mask at all.
	 */
	@Override
	public boolean matches(int mask) {
		return (severity & mask) != 0 ? true : false;
	}

	@Override
	public boolean isMultiStatus() {
		return false;
	}

	@Override
	public int getSeverity() {
		return severity;
	}

	@Override
	public String getPlugin() {
		return ZendPhpUiPlugin.getDefault().getPluginName();
	}

	@Override
	public Throwable getException() {
		return null;
	}

	/**
	 * The code is the severity itself, so ERROR yields the same number from both getters.
	 */
	@Override
	public int getCode() {
		return severity;
	}

	@Override
	public IStatus[] getChildren() {
		return new IStatus[0];
	}

}
