/*
 * Buildpath container for one script project that exposes the PHPUnit library folder as a single
 * library entry. PhpUnitContainerInitializer.initialize creates it with the requested container
 * path, which getPath hands back unchanged. The entry is built on the first getBuildpathEntries
 * call and cached in buildpathEntries.
 */
package com.weldevex.php.phpunit.model;

import com.weldevex.php.phpunit.PHPUnitPlugin;

import org.eclipse.core.runtime.IPath;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathContainer;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.environment.EnvironmentManager;
import org.eclipse.dltk.core.environment.EnvironmentPathUtils;
import org.eclipse.dltk.core.environment.IEnvironment;
import org.eclipse.dltk.internal.core.BuildpathEntry;

class PhpUnitFrameworkContainer implements IBuildpathContainer {

	private IBuildpathEntry[]		buildpathEntries;

	private IPath					path;
	private final IScriptProject	project;
	final PhpUnitContainerInitializer initializer;


	public PhpUnitFrameworkContainer(PhpUnitContainerInitializer initializer, IPath containerPath, IScriptProject project) {
		this.initializer = initializer;
		this.path = containerPath;
		this.project = project;
	}

	/**
	 * @see IBuildpathContainer#getKind()
	 */
	public int getKind() {

		return 2;
	}

	/**
	 * @see IBuildpathContainer#getPath()
	 */
	public IPath getPath() {

		return this.path;
	}

	/**
	 * @see IBuildpathContainer#getBuildpathEntries()
	 */
	public IBuildpathEntry[] getBuildpathEntries() {
		// The cache is set only on success; if the library folder is missing, the field stays
		// null, so each later call retries, logs again and returns null.
		if (this.buildpathEntries == null) {
			IEnvironment environment = EnvironmentManager.getEnvironment(project);
			try {
				IPath libraryPath = PhpUnitContainerInitializer.getLibraryPath();
				if (environment != null) {
					// With a known environment the local path becomes that environment's full
					// path; without one the plain local path is used.
					libraryPath = EnvironmentPathUtils.getFullPath(environment, libraryPath);
				}
				this.buildpathEntries = new IBuildpathEntry[] { DLTKCore.newLibraryEntry(libraryPath, BuildpathEntry.NO_ACCESS_RULES, BuildpathEntry.NO_EXTRA_ATTRIBUTES, BuildpathEntry.INCLUDE_ALL, BuildpathEntry.EXCLUDE_NONE, false, true) };
			} catch (Exception e) {
				PHPUnitPlugin.logError(e);
			}
		}
		return this.buildpathEntries;
	}

	/**
	 * @see IBuildpathContainer#getDescription()
	 */
	public String getDescription() {
		return PhpUnitContainerInitializer.LIBRARY_DISPLAY_NAME;
	}
}
