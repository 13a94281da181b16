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

	/** The build types of a project's build of its changed files, and of all its files. */
	int INCREMENTAL_BUILD = 11;
	int FULL_BUILD = 12;

	/** The attribute of the module's syntax tree, once a participant has made it. */
	String ATTR_MODULE_DECLARATION = "MODULE_DECLARATION"; //$NON-NLS-1$

	Object get(String attribute);

	org.eclipse.dltk.compiler.problem.IProblemReporter getProblemReporter();

	ISourceLineTracker getLineTracker();

	int getBuildType();

	ISourceModule getSourceModule();

	IFile getFile();
}
