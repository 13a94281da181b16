package com.weldevex.php.core.core.key;

/**
 * A licence key or the trial was refused; the message says why, in plain words for the user.
 */
public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseException(String message) {
		// The message is shown to the user as it stands.
		super(message);
	}
}
