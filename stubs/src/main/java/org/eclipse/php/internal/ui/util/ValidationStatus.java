/*
 * Stand-in for PDT UI's result of a text validation (org.eclipse.php.ui), which no registry serves:
 * valid, or the error.
 */
package org.eclipse.php.internal.ui.util;

public class ValidationStatus {

	private final String error;

	public ValidationStatus(String error) {
		this.error = error;
	}

	public boolean isOK() {
		return error == null;
	}

	public String getError() {
		return error;
	}
}
