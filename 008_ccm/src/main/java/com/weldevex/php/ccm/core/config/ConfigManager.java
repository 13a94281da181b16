package com.weldevex.php.ccm.core.config;

import com.weldevex.php.ccm.internal.core.config.ConfigContainer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * Opens the config.xml of mobile projects. Each container reads the file when its model is first
 * asked for.
 */
public class ConfigManager {

	private static ConfigManager instance;

	private ConfigManager() {
	}

	/**
	 * Synchronized, so two threads cannot each create an instance.
	 */
	public static synchronized ConfigManager getService() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * The project's www/config.xml; a project in the older layout has it at its root until it is
	 * migrated. Null for a project that is missing or closed.
	 */
	public IConfigContainer openConfigContainer(IProject project) {
		if (project == null || !project.isAccessible()) {
			return null;
		}
		IFile file = project.getFolder("www").getFile("config.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		IFile old = project.getFile("config.xml"); //$NON-NLS-1$
		// The root file is used only when www/config.xml is missing and the root file exists.
		// Otherwise the www file is used even if it does not exist.
		return openConfigContainer(!file.exists() && old.exists() ? old : file);
	}

	public IConfigContainer openConfigContainer(IFile file) {
		// Each call makes a new container, so two calls give two separate models.
		return file != null ? new ConfigContainer(file) : null;
	}
}
