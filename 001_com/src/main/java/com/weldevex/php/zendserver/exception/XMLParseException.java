/*
 * Checked exception that wraps another exception as its cause to report XML parsing failures.
 */
package com.weldevex.php.zendserver.exception;

public class XMLParseException extends Exception {

	public static boolean parseFailed = false;
	
	private static final long serialVersionUID = 1L;

	public XMLParseException(Exception e) {
		super(e);
	}
}
