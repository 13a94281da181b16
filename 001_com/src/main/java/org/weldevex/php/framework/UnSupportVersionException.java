package org.weldevex.php.framework;

/**
 * Thrown when a ZF library's version is not one that the IDE supports.
 */
public class UnSupportVersionException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnSupportVersionException(String version) {
		// With no version found, the message ends in "null".
		super("Unsupported ZF version: " + version); //$NON-NLS-1$
	}
}
