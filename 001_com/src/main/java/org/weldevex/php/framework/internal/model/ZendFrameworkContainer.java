/*
 * Supplies a buildpath container whose only entry is the framework library directory in the
 * resource bundle's state area. The entry array is built on the first call to getBuildpathEntries
 * and then cached. When the project has an environment, the library path is rewritten into that
 * environment's full path form. The container never installs the library itself; it only asks for
 * the path.
 */
package org.weldevex.php.framework.internal.model;

import org.eclipse.core.runtime.IPath;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathContainer;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IBuiltinModuleProvider;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.environment.EnvironmentManager;
import org.eclipse.dltk.core.environment.EnvironmentPathUtils;
import org.eclipse.dltk.core.environment.IEnvironment;
import org.eclipse.dltk.internal.core.BuildpathEntry;
import org.weldevex.php.framework.ZendFrameworkPlugin;

class ZendFrameworkContainer implements IBuildpathContainer {

    /**
     * Null until getBuildpathEntries succeeds once. If building the entry throws, it stays null,
     * so the next call tries again.
     */
    private IBuildpathEntry[] buildpathEntries;
    private IPath path;
    private final IScriptProject project;
    final ZendFrameworkContainerInitializer initializer;

    public ZendFrameworkContainer(
	    ZendFrameworkContainerInitializer initializer, IPath containerPath,
	    IScriptProject project) {
	this.initializer = initializer;
	this.path = containerPath;
	this.project = project;
    }

    @Override
    public IBuildpathEntry[] getBuildpathEntries() {
	if (buildpathEntries == null) {
	    IEnvironment environment = EnvironmentManager
		    .getEnvironment(project);
	    try {
		// The argument false skips installation. The shown initializer has already called
		// getLibraryPath(true) before it creates this container.
		IPath path = ZendFrameworkContainerInitializer.getLibraryPath(false);
		if (environment != null) {
		    // Converts the local file path into the environment-qualified form, so DLTK resolves
		    // it on the project's environment. With no environment, the plain local path is used.
		    path = EnvironmentPathUtils.getFullPath(environment, path);
		}

		// The two booleans mark the entry as not exported and as an external library.
		buildpathEntries = new IBuildpathEntry[] { DLTKCore // $codepro.audit.disable
			.newLibraryEntry(path, BuildpathEntry.NO_ACCESS_RULES,
				BuildpathEntry.NO_EXTRA_ATTRIBUTES,
				BuildpathEntry.INCLUDE_ALL,
				BuildpathEntry.EXCLUDE_NONE, false, true) };
	    } catch (Exception e) {
		// After a failure the method returns null, because the cached array was still unset when
		// this block was entered.
		ZendFrameworkPlugin.logError(e);
	    }
	}
	return buildpathEntries;
    }

    public IBuiltinModuleProvider getBuiltinModuleProvider(
	    IScriptProject project) {
	return null;
    }

    @Override
    public String getDescription() {
	return ZendFrameworkContainerInitializer.LIBRARY_NAME;
    }

    @Override
    public int getKind() {
	return IBuildpathContainer.K_SYSTEM;
    }

    @Override
    public IPath getPath() {
	return path;
    }

}
