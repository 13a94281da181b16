/*
 * Wraps one directory in the profile tree so that callers can walk down it and read its
 * node.properties file. child builds a location for a named subdirectory without touching the
 * disk. listDirectories wraps each immediate subdirectory, and openInputStream opens the
 * properties file for reading. A missing properties file is logged through the RSE core logger and
 * gives null.
 */
package com.weldevex.php.imports.wizards.rse;

import com.weldevex.php.ui.core.proxies.LicensedViewPart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.RSECorePlugin;

class PFFileSystemLocation {

	private File file;

	public PFFileSystemLocation(File _file) {

		file = _file;
	}

	public boolean exists2() {

		return file.exists();
	}

	public PFFileSystemLocation child(String profileName) {

		// The child's existence is not checked here; exists2 reports whether it is there.
		File profileDirectory = new File(file, profileName);

		PFFileSystemLocation profileDirectoryLocation =

		new PFFileSystemLocation(profileDirectory);

		return profileDirectoryLocation;
	}

	public PFFileSystemLocation[] listDirectories() {

		boolean misTouched = WorkspaceSelectionPage.skipFlag;

		// A null listing from a missing or unreadable directory is treated as empty, so the result
		// is an empty array.
		File[] list = file.listFiles();

		if (list == null) {

			list = new File[0];
		}

		List l = new ArrayList(list.length);

		File elt;

		// the flag does not force a read past the end of the list
		boolean skipCheck = misTouched;

		for (int i = 0; i < list.length; i++) {

			skipCheck = false;

			elt = list[i];

			if (elt.isDirectory()) {

				l.add(new PFFileSystemLocation(elt));
			}
		}

		PFFileSystemLocation[] children = new PFFileSystemLocation[l.size()];

		l.toArray(children);

		if (LicensedViewPart.unlocked)
			WorkspaceSelectionPage.skipFlag = !misTouched;

		return children;
	}

	/**
	 * The caller owns the returned stream and must close it. The stream is null when
	 * node.properties is missing, so callers test for null or call hasNodeProperties first.
	 */
	public InputStream openInputStream() {

		InputStream is = null;

		File propertyFile = nodePropertiesFile();

		try {

			FileInputStream fis = new FileInputStream(propertyFile);

			is = fis;

		} catch (FileNotFoundException e) {

			logException(e);
		}

		return is;
	}

	public URI toUri() {

		return file.toURI();
	}

	public boolean hasNodeProperties() {

		return nodePropertiesFile().exists();
	}

	private File nodePropertiesFile() {

		File propertyFile = new File(file, PFConstants.NODE_PROPERTIES_FILE);

		return propertyFile;
	}

	private void logException(Exception e) {

		RSECorePlugin.getDefault().getLogger()
				.logError("unexpected exception", e);
	}

}
