package org.weldevex.php.framework.session;

/**
 * Interface holding basic information about the status of a session call.
 */
public interface SessionStatus {
	/**
	 * Default StatusCode value. The value is 0x20 = 32.
	 */
	public static final int DEFAULT_CODE = 32;
}
