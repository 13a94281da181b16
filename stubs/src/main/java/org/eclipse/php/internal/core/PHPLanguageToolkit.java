/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core;

import org.eclipse.dltk.core.IDLTKLanguageToolkit;

/** The PHP language of the script model. */
public class PHPLanguageToolkit implements IDLTKLanguageToolkit {
	private static final PHPLanguageToolkit INSTANCE = new PHPLanguageToolkit();

	public static IDLTKLanguageToolkit getDefault() {
		return INSTANCE;
	}

	public String getNatureId() {
		return PHPToolkitUtil.NATURE_ID;
	}
}
