/*
 * Stand-in for the JavaScript Development Tools (JSDT) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IPath;

/** An entry of a JavaScript project's include path. */
public interface IIncludePathEntry {

	int CPE_LIBRARY = 1;

	int CPE_CONTAINER = 5;

	int getEntryKind();

	IPath getPath();
}
