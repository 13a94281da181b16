/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

import org.eclipse.core.runtime.IPath;

/** One entry of a project buildpath (a library, source folder or container). */
public interface IBuildpathEntry {
	int BPE_LIBRARY = 1;
	int BPE_SOURCE = 3;
	int BPE_CONTAINER = 5;

	IPath getPath();

	int getEntryKind();

	boolean isContainerEntry();

	/** The paths, relative to a source entry's folder, left out of it. */
	default org.eclipse.core.runtime.IPath[] getExclusionPatterns() {
		return new org.eclipse.core.runtime.IPath[0];
	}

	/** The paths, relative to a source entry's folder, kept in it (none: all). */
	default org.eclipse.core.runtime.IPath[] getInclusionPatterns() {
		return new org.eclipse.core.runtime.IPath[0];
	}

	default IBuildpathAttribute[] getExtraAttributes() {
		return new IBuildpathAttribute[0];
	}
}
