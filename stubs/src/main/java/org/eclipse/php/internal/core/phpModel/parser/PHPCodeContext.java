/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.phpModel.parser;

/** Where a position of a PHP file is: in which class, if any. */
public class PHPCodeContext {

	/** The code of a file outside any class. */
	public static final PHPCodeContext GLOBAL = new PHPCodeContext(""); //$NON-NLS-1$

	private final String containerClassName;

	public PHPCodeContext(String containerClassName) {
		this.containerClassName = containerClassName;
	}

	/** The name of the class that holds the position, or "" outside classes. */
	public String getContainerClassName() {
		return containerClassName;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PHPCodeContext && ((PHPCodeContext) other).containerClassName.equals(containerClassName);
	}

	@Override
	public int hashCode() {
		return containerClassName.hashCode();
	}
}
