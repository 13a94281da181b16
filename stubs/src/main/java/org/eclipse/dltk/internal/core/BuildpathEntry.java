/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.dltk.core.IAccessRule;
import org.eclipse.dltk.core.IBuildpathAttribute;
import org.eclipse.dltk.core.IBuildpathEntry;

/** A buildpath entry: a library folder or a container. */
public class BuildpathEntry implements IBuildpathEntry {
	public static final IAccessRule[] NO_ACCESS_RULES = new IAccessRule[0];
	public static final IBuildpathAttribute[] NO_EXTRA_ATTRIBUTES = new IBuildpathAttribute[0];
	public static final IPath[] INCLUDE_ALL = new IPath[0];
	public static final IPath[] EXCLUDE_NONE = new IPath[0];

	private final int kind;
	private final IPath path;
	private IPath[] exclusionPatterns = EXCLUDE_NONE;
	private IPath[] inclusionPatterns = INCLUDE_ALL;
	private IBuildpathAttribute[] extraAttributes = NO_EXTRA_ATTRIBUTES;

	public BuildpathEntry(int kind, IPath path) {
		this.kind = kind;
		this.path = path;
	}

	public BuildpathEntry(int kind, IPath path, IPath[] exclusionPatterns) {
		this(kind, path);
		this.exclusionPatterns = exclusionPatterns.clone();
	}

	public BuildpathEntry(int kind, IPath path, IPath[] inclusionPatterns, IPath[] exclusionPatterns,
			IBuildpathAttribute[] extraAttributes) {
		this(kind, path, exclusionPatterns);
		this.inclusionPatterns = inclusionPatterns.clone();
		this.extraAttributes = extraAttributes.clone();
	}

	public IPath[] getInclusionPatterns() {
		return inclusionPatterns.clone();
	}

	public IBuildpathAttribute[] getExtraAttributes() {
		return extraAttributes.clone();
	}

	public IPath[] getExclusionPatterns() {
		return exclusionPatterns.clone();
	}

	public int getEntryKind() {
		return kind;
	}

	public IPath getPath() {
		return path;
	}

	public boolean isContainerEntry() {
		return kind == BPE_CONTAINER;
	}

	/**
	 * Compares kind and path only, so entries that differ in patterns or attributes are equal
	 * here; DLTK compares those too.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof BuildpathEntry && ((BuildpathEntry) o).kind == kind && ((BuildpathEntry) o).path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode() * 31 + kind;
	}

	@Override
	public String toString() {
		return path.toString();
	}
}
