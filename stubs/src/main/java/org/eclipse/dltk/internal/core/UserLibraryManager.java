/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IDLTKLanguageToolkit;
import org.eclipse.core.runtime.Path;

/**
 * The user libraries of each language: named lists of library folders, kept in the instance
 * preferences of org.eclipse.dltk.core under userLibrary.NATURE.NAME (the folders' paths, one a line).
 */
public class UserLibraryManager {
	private static final String PREFIX = "userLibrary."; //$NON-NLS-1$

	private static IEclipsePreferences node() {
		return InstanceScope.INSTANCE.getNode("org.eclipse.dltk.core"); //$NON-NLS-1$
	}

	public String[] getUserLibraryNames(IDLTKLanguageToolkit toolkit) {
		List<String> names = new ArrayList<String>();
		String prefix = PREFIX + toolkit.getNatureId() + '.';
		try {
			for (String key : node().keys()) {
				if (key.startsWith(prefix)) {
					names.add(key.substring(prefix.length()));
				}
			}
		} catch (org.osgi.service.prefs.BackingStoreException e) {
			// no libraries can be read
		}
		return names.toArray(new String[names.size()]);
	}

	/** The library of the name, or null. */
	public UserLibrary getUserLibrary(String name, IDLTKLanguageToolkit toolkit) {
		String value = node().get(PREFIX + toolkit.getNatureId() + '.' + name, null);
		if (value == null) {
			return null;
		}
		List<IBuildpathEntry> entries = new ArrayList<IBuildpathEntry>();
		for (String path : value.split("\n")) { //$NON-NLS-1$
			if (!path.isEmpty()) {
				entries.add(DLTKCore.newLibraryEntry(new Path(path), null, null, null, null, false, true));
			}
		}
		return new UserLibrary(entries.toArray(new IBuildpathEntry[entries.size()]));
	}

	/**
	 * isSystemLibrary is ignored here; DLTK stores it with the library.
	 */
	public void setUserLibrary(String name, IBuildpathEntry[] entries, boolean isSystemLibrary,
			IDLTKLanguageToolkit toolkit) {
		StringBuilder value = new StringBuilder();
		for (IBuildpathEntry entry : entries) {
			value.append(entry.getPath().toString()).append('\n');
		}
		node().put(PREFIX + toolkit.getNatureId() + '.' + name, value.toString());
	}

	/** A user library: its entries. */
	public static class UserLibrary {
		private final IBuildpathEntry[] entries;

		UserLibrary(IBuildpathEntry[] entries) {
			this.entries = entries;
		}

		public IBuildpathEntry[] getEntries() {
			return entries;
		}
	}
}
