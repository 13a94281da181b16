/*
 * Stand-in for the JavaScript Development Tools (JSDT) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IProgressMonitor;

/** A project with the JavaScript nature: its include path. */
public interface IJavaScriptProject {
	IIncludePathEntry[] getRawIncludepath() throws JavaScriptModelException;

	void setRawIncludepath(IIncludePathEntry[] entries, IProgressMonitor monitor) throws JavaScriptModelException;
}
