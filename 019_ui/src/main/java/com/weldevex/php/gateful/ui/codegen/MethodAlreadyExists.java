/*
 * Signals that a method to be added already exists.
 */
package com.weldevex.php.gateful.ui.codegen;

/**
 * Extends Throwable, so catch (Exception) blocks let it through.
 */
public class MethodAlreadyExists extends Throwable {
	private static final long serialVersionUID = 1L;
}
