/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.project.options.includepath;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.project.IIncludePathEntry;
import org.eclipse.php.internal.core.util.preferences.Key;
import org.eclipse.ui.preferences.IWorkingCopyManager;

/**
 * An include path entry: a workspace resource, or a library or variable path. Entries of one kind and
 * path are equal. In the preferences, a list of library and variable entries is written
 * "lib:/path/a.jar;var:NAME/b.jar".
 */
public class IncludePathEntry implements IIncludePathEntry {
	private final int kind;
	private final IPath path;
	private final IResource resource;

	public IncludePathEntry(IResource resource) {
		this(resource instanceof IProject ? IPE_PROJECT : IPE_SOURCE, resource.getFullPath(), resource);
	}

	private IncludePathEntry(int kind, IPath path, IResource resource) {
		this.kind = kind;
		this.path = path;
		this.resource = resource;
	}

	/** The library and variable entries of a list as the preferences keep it; others are left out. */
	public static List<IIncludePathEntry> getIncludePathEntriesFromPreferences(String value, IProject project) {
		List<IIncludePathEntry> entries = new ArrayList<IIncludePathEntry>();
		for (String entry : value.split(";")) { //$NON-NLS-1$
			String path = entry.substring(entry.indexOf(':') + 1).trim();
			if (entry.startsWith("lib:")) { //$NON-NLS-1$
				entries.add(new IncludePathEntry(IPE_LIBRARY, new Path(path), null));
			} else if (entry.startsWith("var:")) { //$NON-NLS-1$
				entries.add(new IncludePathEntry(IPE_VARIABLE, new Path(path), null));
			}
		}
		return entries;
	}

	/** The entries of the key's value in the project's preferences; none when it has no value. */
	public static List<IIncludePathEntry> getIncludePathEntriesFromPreferences(Key key, IProject project,
			ProjectScope scope, IWorkingCopyManager manager) {
		String value = key.getStoredValue(scope, manager);
		return value == null ? new ArrayList<IIncludePathEntry>() : getIncludePathEntriesFromPreferences(value, project);
	}

	public int getEntryKind() {
		return kind;
	}

	public IPath getPath() {
		return path;
	}

	public IResource getResource() {
		return resource;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IncludePathEntry && kind == ((IncludePathEntry) o).kind && path.equals(((IncludePathEntry) o).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
