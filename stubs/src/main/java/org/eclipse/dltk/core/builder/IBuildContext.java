/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core.builder;

import org.eclipse.core.resources.IFile;
import org.eclipse.dltk.core.ISourceModule;

/** What a build participant builds: one source module of a build of the given type. */
public interface IBuildContext {
	/** The build type of a reconcile, which only checks an editor's text. */
	int RECONCILE_BUILD = 10;

	int getBuildType();

	ISourceModule getSourceModule();

	IFile getFile();
}
