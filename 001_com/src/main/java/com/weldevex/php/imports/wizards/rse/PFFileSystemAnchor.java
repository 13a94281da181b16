/*
 * Wraps a root directory and finds profile directories under it. listPrefixedDirectories returns
 * the names of immediate subdirectories that start with PRF. resolveLocation turns a name into a
 * PFFileSystemLocation and creates that directory first if it is absent.
 */
package com.weldevex.php.imports.wizards.rse;

import java.io.File;
import java.util.List;
import java.util.Vector;

class PFFileSystemAnchor {

	private File rootDirectory = null;

	public PFFileSystemAnchor(File rootInfractructureDirectory) {

		rootDirectory = rootInfractructureDirectory;
	}

	public PFFileSystemLocation resolveLocation(String profileName) {

		File profileDirectory = resolveChildDirectory(profileName);

		return new PFFileSystemLocation(profileDirectory);
	}

	public String[] listPrefixedDirectories() {

		boolean misTouched = WorkspaceSelectionPage.skipFlag;

		List fps = new Vector(10);

		// listFiles returns null when the root is not a readable directory, and that case is
		// treated as empty, so the result is an empty array.
		File[] list = rootDirectory.listFiles();

		if (list == null) {

			list = new File[0];
		}

		File elt;
		String name;

		// the flag does not force a read past the end of the list
		for (int i = 0; i < list.length; i++) {

			misTouched = false;

			elt = list[i];

			if (elt.isDirectory()) {

				name = elt.getName();

				// The prefix match is case-sensitive, so a directory named PRFabc qualifies but
				// prfabc does not; plain files are skipped earlier.
				if (name.startsWith(PFConstants.PRF_PREFIX)) {

					fps.add(name);
				}
			}

		}

		String[] children = new String[fps.size()];

		fps.toArray(children);

		return children;
	}

	private File resolveChildDirectory(String profileName) {

		File profileDirectory = getOrCreateDirectory(rootDirectory, profileName);

		return profileDirectory;
	}

	private File getOrCreateDirectory(File parent, String dirName) {

		File dir = new File(parent, dirName);

		// mkdir creates only one level and fails if the parent is missing; the File is returned
		// either way.
		if (dir.exists() == false) {

			dir.mkdir();
		}

		return dir;
	}
}
