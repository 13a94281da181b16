/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.project.options.includepath;

import org.eclipse.core.resources.IResource;
import org.eclipse.php.internal.core.project.IIncludePathEntry;

/** An include path entry that is a workspace resource; entries of one resource are equal. */
public class IncludePathEntry implements IIncludePathEntry {
	private final IResource resource;

	public IncludePathEntry(IResource resource) {
		this.resource = resource;
	}

	public IResource getResource() {
		return resource;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IncludePathEntry && resource.equals(((IncludePathEntry) o).resource);
	}

	@Override
	public int hashCode() {
		return resource.hashCode();
	}
}
