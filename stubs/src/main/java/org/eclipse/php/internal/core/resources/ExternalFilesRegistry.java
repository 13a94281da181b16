/*
 * Stand-in for the PDT registry of PHP files opened from outside the workspace (org.eclipse.php.core),
 * which no registry serves: no such files are opened here, so it holds none.
 */
package org.eclipse.php.internal.core.resources;

import org.eclipse.core.resources.IFile;

public class ExternalFilesRegistry {
	private static final ExternalFilesRegistry INSTANCE = new ExternalFilesRegistry();

	public static ExternalFilesRegistry getInstance() {
		return INSTANCE;
	}

	/** Whether a file of the local file system (its OS path) is opened from outside the workspace. */
	public boolean isEntryExist(String path) {
		// Always false, unlike PDT, which checks its registered files.
		return false;
	}

	/** The stand-in file of an opened outside file, or null. */
	public IFile getFileEntry(String path) {
		return null;
	}
}
