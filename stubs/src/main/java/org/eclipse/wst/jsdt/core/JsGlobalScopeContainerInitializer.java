/*
 * Stand-in for the JavaScript Development Tools (JSDT) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IPath;

/**
 * Gives the entries of an include path container (a library), registered at the extension point
 * org.eclipse.wst.jsdt.core.JsGlobalScopeContainerInitializer under the container's id.
 */
public abstract class JsGlobalScopeContainerInitializer {

	public abstract IIncludePathEntry[] getIncludepathEntries();

	public abstract String getDescription();

	public abstract IPath getPath();

	public abstract int getKind();

	public boolean canUpdateJsGlobalScopeContainer(IPath containerPath, IJavaScriptProject project) {
		return false;
	}

	/** The id of the inference provider that reads the container's files; null for the default. */
	public String getInferenceID() {
		return null;
	}

	public String getDescription(IPath containerPath, IJavaScriptProject project) {
		return getDescription();
	}
}
