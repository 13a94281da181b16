/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: where
 * in a file a variable lives: the class and function around it (empty names for the file's own code).
 */
package org.eclipse.php.internal.core.phpModel.parser;

public record PHPCodeContext(String className, String functionName) {

	/** The code of a file outside any class or function. */
	public static final PHPCodeContext GLOBAL = new PHPCodeContext("", ""); //$NON-NLS-1$ //$NON-NLS-2$
}
