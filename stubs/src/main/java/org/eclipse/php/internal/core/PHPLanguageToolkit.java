/*
 * Stand-in for the PHP Development Tools (PDT), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core;

import org.eclipse.dltk.core.IDLTKLanguageToolkit;

/** The PHP language of the script model. */
public class PHPLanguageToolkit implements IDLTKLanguageToolkit {
	private static final PHPLanguageToolkit DEFAULT = new PHPLanguageToolkit();

	public static IDLTKLanguageToolkit getDefault() {
		return DEFAULT;
	}

	public String getNatureId() {
		return "org.eclipse.php.core.PHPNature"; //$NON-NLS-1$
	}
}
