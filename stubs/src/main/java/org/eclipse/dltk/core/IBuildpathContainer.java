/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A named set of buildpath entries, such as a library. */
public interface IBuildpathContainer {
	int K_APPLICATION = 1;
	int K_SYSTEM = 2;

	IBuildpathEntry[] getBuildpathEntries();

	default IBuiltinModuleProvider getBuiltinProvider(IScriptProject project) {
		return null;
	}

	default String getDescription() {
		return getPath() == null ? null : getPath().toString();
	}

	default int getKind() {
		return K_APPLICATION;
	}

	default org.eclipse.core.runtime.IPath getPath() {
		return null;
	}
}
