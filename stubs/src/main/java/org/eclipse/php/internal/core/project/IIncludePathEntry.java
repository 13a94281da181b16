/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.project;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/** An entry of a project's include path: a library, a variable, a project or a source folder. */
public interface IIncludePathEntry {

	int IPE_LIBRARY = 1;
	int IPE_PROJECT = 2;
	int IPE_SOURCE = 3;
	/** a path whose first segment names a path variable */
	int IPE_VARIABLE = 4;

	int getEntryKind();

	/** The library's path, the variable's path, or the full path of the project or folder. */
	IPath getPath();

	/** The workspace resource (project or folder) of the entry, or null for a library outside it. */
	IResource getResource();
}
