/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.core.libfolders;

import org.eclipse.core.resources.IResource;

/** The folders of a project marked as holding library code; the stand-in marks none. */
public class LibraryFolderManager {
	private static final LibraryFolderManager INSTANCE = new LibraryFolderManager();

	public static LibraryFolderManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Always false here, so code that passes over library folders acts on every resource.
	 */
	public boolean isInLibraryFolder(IResource resource) {
		return false;
	}
}
