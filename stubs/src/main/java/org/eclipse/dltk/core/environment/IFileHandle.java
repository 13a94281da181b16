/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.core.environment;

import org.eclipse.core.runtime.IPath;

/** A file of an environment; only the local one is kept, so a local path. */
public class IFileHandle {
	private final IPath path;

	IFileHandle(IPath path) {
		this.path = path;
	}

	public IPath getPath() {
		return path;
	}

	public IFileHandle getParent() {
		return new IFileHandle(path.removeLastSegments(1));
	}
}
