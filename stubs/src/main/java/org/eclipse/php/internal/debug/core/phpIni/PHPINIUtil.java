/*
 * Stand-in for the PHP Development Tools (PDT) debug core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.debug.core.phpIni;

import java.io.File;

/** The php.ini files of PHP executables. */
public class PHPINIUtil {

	private static final String PHP_INI = "php.ini"; //$NON-NLS-1$

	/**
	 * The php.ini beside the executable, or null when there is none (PHP then reads the one it was
	 * built to find).
	 */
	public static File findPHPIni(String phpExe) {
		File ini = new File(new File(phpExe).getAbsoluteFile().getParentFile(), PHP_INI);
		return ini.isFile() ? ini : null;
	}
}
