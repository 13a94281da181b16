package com.weldevex.php.platform.core.wsClient;

/**
 * An error that the platform server's web services answered, with the server's message.
 */
public class PlatformWSException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the message is kept; the fault it came from is not attached as a cause.
	 */
	public PlatformWSException(String message) {
		super(message);
	}
}
