/*
 * Stand-in for the PHP Development Tools (PDT) debug core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.debug.core.preferences;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.internal.debug.core.launching.PHPExecutableLaunchDelegate;

/** The PHP executables: the default one (the preference's, else php on the PATH). */
public class PHPexes {
	private static final PHPexes INSTANCE = new PHPexes();

	public static PHPexes getInstance() {
		return INSTANCE;
	}

	public PHPexeItem[] getAllItems() {
		try {
			File php = new File(PHPExecutableLaunchDelegate.getDefaultPhpExecutable());
			// This stub gives at most one item; PDT lists every configured executable.
			return php.isFile() ? new PHPexeItem[] { new PHPexeItem(php, true) } : new PHPexeItem[0];
		} catch (CoreException e) {
			return new PHPexeItem[0];
		}
	}

	/** Makes the file executable. */
	public static void changePermissions(File file) {
		file.setExecutable(true);
	}
}
