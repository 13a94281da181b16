/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/**
 * Sets the container of a container path for a project (by DLTKCore.setBuildpathContainer). The
 * initializers are those of the extension point org.eclipse.dltk.core.buildpathContainerInitializer
 * (attributes id and class) and those registered by code.
 */
public abstract class BuildpathContainerInitializer {

	public static final String EXTENSION_POINT = "org.eclipse.dltk.core.buildpathContainerInitializer"; //$NON-NLS-1$

	private static final Map<String, BuildpathContainerInitializer> REGISTERED = new HashMap<String, BuildpathContainerInitializer>();

	public abstract void initialize(IPath containerPath, IScriptProject project) throws CoreException;

	/** Registers an initializer for the container id (the first segment of its paths). */
	public static synchronized void register(String containerId, BuildpathContainerInitializer initializer) {
		REGISTERED.put(containerId, initializer);
	}

	/** The initializer of the container id: registered, else declared at the extension point; null if none. */
	public static synchronized BuildpathContainerInitializer find(String containerId) {
		BuildpathContainerInitializer initializer = REGISTERED.get(containerId);
		if (initializer != null || Platform.getExtensionRegistry() == null) {
			return initializer;
		}
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if (containerId.equals(element.getAttribute("id"))) { //$NON-NLS-1$
				try {
					initializer = (BuildpathContainerInitializer) element.createExecutableExtension("class"); //$NON-NLS-1$
					REGISTERED.put(containerId, initializer);
					return initializer;
				} catch (CoreException e) {
					return null;
				}
			}
		}
		return null;
	}
}
