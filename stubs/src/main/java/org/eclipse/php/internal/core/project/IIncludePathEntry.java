/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.project;

import org.eclipse.core.resources.IResource;

/** An entry of a project's PHP include path. */
public interface IIncludePathEntry {

	/** The workspace resource (project or folder) of the entry, or null for a library outside it. */
	IResource getResource();
}
