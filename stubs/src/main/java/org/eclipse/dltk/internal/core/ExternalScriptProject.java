/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

/** The project of the source files opened from outside the workspace. */
public class ExternalScriptProject extends ScriptProject {
	public ExternalScriptProject() {
		super(null);
	}
}
