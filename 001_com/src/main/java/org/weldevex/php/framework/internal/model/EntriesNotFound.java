package org.weldevex.php.framework.internal.model;

/**
 * Thrown when a plug-in holds no entries under the path that is to be extracted.
 */
public class EntriesNotFound extends Exception {

	private static final long serialVersionUID = 1L;

	public EntriesNotFound(String message) {
		super(message);
	}
}
