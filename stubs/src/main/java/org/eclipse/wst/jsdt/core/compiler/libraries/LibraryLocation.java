/*
 * Stand-in for the JavaScript Development Tools (JSDT) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.core.compiler.libraries;

import org.eclipse.core.runtime.IPath;

/** Where a library's files are on disk. */
public interface LibraryLocation {

	IPath getWorkingLibPath();
}
