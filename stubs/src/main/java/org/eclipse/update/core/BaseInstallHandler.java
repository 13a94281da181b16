/*
 * Stand-in for the old Update Manager's install handler base (org.eclipse.update.core), which no
 * registry serves. The update manager makes a handler for a feature it installs, initializes it with
 * the feature, hands it the plug-ins it downloaded, and tells it when the install and then the
 * configuration are done; a handler overrides the steps it acts on.
 */
package org.eclipse.update.core;

import org.eclipse.core.runtime.CoreException;

public class BaseInstallHandler {

	/** The kind of work: an install, configuration, unconfiguration or uninstall. */
	protected int type;

	protected IFeature feature;

	/** The plug-ins of the feature that were downloaded, once they are. */
	protected IPluginEntry[] pluginEntries;

	public void initialize(int type, IFeature feature) {
		this.type = type;
		this.feature = feature;
	}

	public void pluginsDownloaded(IPluginEntry[] plugins) throws CoreException {
		pluginEntries = plugins;
	}

	public void installCompleted(boolean success) throws CoreException {
	}

	public void configureCompleted(boolean success) throws CoreException {
	}
}
