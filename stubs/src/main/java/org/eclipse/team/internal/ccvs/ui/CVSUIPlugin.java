/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.ui), which no registry serves: the plug-in's repository manager.
 */
package org.eclipse.team.internal.ccvs.ui;

import org.eclipse.team.internal.ccvs.ui.repo.RepositoryManager;

public class CVSUIPlugin {

	private static final CVSUIPlugin PLUGIN = new CVSUIPlugin();

	private final RepositoryManager repositoryManager = new RepositoryManager();

	public static CVSUIPlugin getPlugin() {
		return PLUGIN;
	}

	public RepositoryManager getRepositoryManager() {
		return repositoryManager;
	}
}
