/*
 * Stand-in for the PHP Development Tools (PDT) debug core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.debug.core.preferences;

import java.io.File;

/** A PHP executable known to the IDE. */
public class PHPexeItem {
	private final File executable;
	private final boolean isDefault;

	public PHPexeItem(File executable, boolean isDefault) {
		this.executable = executable;
		this.isDefault = isDefault;
	}

	public File getExecutable() {
		return executable;
	}

	public boolean isDefault() {
		return isDefault;
	}
}
