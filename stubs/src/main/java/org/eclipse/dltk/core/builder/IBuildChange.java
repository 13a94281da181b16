/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core.builder;

import java.util.List;

import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;

/** What changed since the last build of a project: the source modules to build again. */
public interface IBuildChange {
	IScriptProject getScriptProject();

	List<ISourceModule> getSourceModules(int options);
}
