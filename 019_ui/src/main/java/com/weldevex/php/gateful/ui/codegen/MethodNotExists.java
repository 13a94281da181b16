/*
 * Checked signal with no message or fields; it extends Throwable directly.
 */
package com.weldevex.php.gateful.ui.codegen;

public class MethodNotExists extends Throwable {
	
	private static final long serialVersionUID = 1L;
}
