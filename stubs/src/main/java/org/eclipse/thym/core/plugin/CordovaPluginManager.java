/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: the plugins of a hybrid project,
 * each a folder of plugins/ holding its plugin.xml. Installing fetches a plugin from the Cordova
 * plugin registry, which needs the network, so it fails here.
 */
package org.eclipse.thym.core.plugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.thym.core.HybridProject;
import org.eclipse.thym.core.plugin.registry.CordovaRegistryPlugin;

public class CordovaPluginManager {

	private final HybridProject project;

	public CordovaPluginManager(HybridProject project) {
		this.project = project;
	}

	public List<CordovaPlugin> getInstalledPlugins() throws CoreException {
		List<CordovaPlugin> plugins = new ArrayList<CordovaPlugin>();
		IFolder folder = project.getProject().getFolder("plugins"); //$NON-NLS-1$
		if (folder.exists()) {
			for (IResource member : folder.members()) {
				if (member instanceof IFolder && ((IFolder) member).getFile("plugin.xml").exists()) { //$NON-NLS-1$
					plugins.add(new CordovaPlugin(member.getName()));
				}
			}
		}
		return plugins;
	}

	public void installPlugin(CordovaRegistryPlugin.RegistryPluginVersion version, FileOverwriteCallback overwrite,
			boolean isDirect, IProgressMonitor monitor) throws CoreException {
		throw new CoreException(Status.error("Installing " + version.getName() + " needs the network.")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Checks that the plugin's files are in place; the platforms' copies of its files, which a fix
	 * writes again, are not kept by this stand-in.
	 */
	public void fixInstalledPlugin(CordovaPlugin plugin, FileOverwriteCallback overwrite, IProgressMonitor monitor)
			throws CoreException {
		if (!project.getProject().getFolder("plugins").getFolder(plugin.getId()).exists()) { //$NON-NLS-1$
			throw new CoreException(Status.error("Plugin " + plugin.getId() + " is not installed.")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
