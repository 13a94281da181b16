/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.tar;

/** A tar archive that cannot be read. */
public class TarException extends Exception {
	private static final long serialVersionUID = 1L;

	public TarException(String message) {
		super(message);
	}
}
