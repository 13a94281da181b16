/*
 * Stand-in for the PHP Development Tools (PDT) include path, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.includepath;

import org.eclipse.core.resources.IProject;

/** One entry of a project's PHP include path: a buildpath entry or a resource. */
public class IncludePath {
	private final Object entry;
	private final IProject project;

	public IncludePath(Object entry, IProject project) {
		this.entry = entry;
		this.project = project;
	}

	/** True when the entry is a buildpath entry (library or container). */
	public boolean isBuildpath() {
		return entry instanceof org.eclipse.dltk.core.IBuildpathEntry;
	}

	public Object getEntry() {
		return entry;
	}

	public IProject getProject() {
		return project;
	}
}
