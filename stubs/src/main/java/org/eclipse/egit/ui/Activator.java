/*
 * Stand-in for EGit's UI plug-in (org.eclipse.egit.ui), which no registry serves: its preferences,
 * log and repository utilities.
 */
package org.eclipse.egit.ui;

import org.eclipse.core.runtime.Status;
import org.eclipse.egit.core.RepositoryUtil;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	private static Activator plugin;

	private final RepositoryUtil repositoryUtil = new RepositoryUtil();

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static String getPluginId() {
		return "org.eclipse.egit.ui"; //$NON-NLS-1$
	}

	public static void logError(String message, Throwable e) {
		getDefault().getLog().log(Status.error(message, e));
	}

	public RepositoryUtil getRepositoryUtil() {
		return repositoryUtil;
	}
}
