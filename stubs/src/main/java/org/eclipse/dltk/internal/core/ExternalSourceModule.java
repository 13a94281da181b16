/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

/** A source module outside the workspace (a library), which cannot be edited. */
public class ExternalSourceModule extends SourceModule {
	public ExternalSourceModule(ScriptProject project, String name, String source) {
		super(project, name, null, source);
	}
}
