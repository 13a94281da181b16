/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: a hybrid mobile project, one
 * with the hybrid nature, and its config.xml (at the project's root or in www).
 */
package org.eclipse.thym.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.thym.core.natures.HybridAppNature;
import org.eclipse.thym.core.plugin.CordovaPluginManager;

public class HybridProject {

	private final IProject project;

	private HybridProject(IProject project) {
		this.project = project;
	}

	/** The hybrid project of an open project with the hybrid nature; null for any other. */
	public static HybridProject getHybridProject(IProject project) {
		try {
			return project != null && project.isOpen() && project.hasNature(HybridAppNature.NATURE_ID)
					? new HybridProject(project) : null;
		} catch (CoreException e) {
			return null;
		}
	}

	public IProject getProject() {
		return project;
	}

	public IFile getConfigFile() {
		IFile root = project.getFile("config.xml"); //$NON-NLS-1$
		return root.exists() ? root : project.getFolder("www").getFile("config.xml"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public CordovaPluginManager getPluginManager() {
		return new CordovaPluginManager(this);
	}
}
