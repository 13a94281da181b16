/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) execution environments, which no registry serves:
 * only the members this project calls. The stand-in knows the local environment only.
 */
package org.eclipse.dltk.core.environment;

import org.eclipse.core.runtime.IPath;

/** Paths of an execution environment. */
public class EnvironmentPathUtils {
	/** The local file system path of a buildpath path; with only the local environment, the path itself. */
	public static IPath getLocalPath(IPath path) {
		return path;
	}

	/** The path of a file of the environment as the buildpath keeps it; for the local one, the path itself. */
	public static IPath getFullPath(IEnvironment environment, IPath path) {
		return path;
	}

	/** The file of the environment at a buildpath path. */
	public static IFileHandle getFile(IEnvironment environment, IPath path) {
		return new IFileHandle(path);
	}
}
