package org.weldevex.php.framework.internal.model;

/**
 * A plug-in holds no entries under the path that was to be copied from it.
 */
public class EntriesNotFound extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message names the plug-in and the path that were searched.
	 */
	public EntriesNotFound(String message) {
		super(message);
	}
}
