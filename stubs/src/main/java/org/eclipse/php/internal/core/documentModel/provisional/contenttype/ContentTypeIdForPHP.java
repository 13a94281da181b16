/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.documentModel.provisional.contenttype;

/** The id of the PHP source content type. */
public final class ContentTypeIdForPHP {
	public static final String ContentTypeID_PHP = "org.eclipse.php.core.phpsource"; //$NON-NLS-1$

	private ContentTypeIdForPHP() {
	}
}
