/*
 * Stand-in for EGit's core plug-in (org.eclipse.egit.core), which no registry serves: its cache of
 * the Git repositories the IDE has opened, on JGit.
 */
package org.eclipse.egit.core;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin {

	private static Activator plugin;

	private final RepositoryCache repositoryCache = new RepositoryCache();

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}

	public RepositoryCache getRepositoryCache() {
		return repositoryCache;
	}
}
