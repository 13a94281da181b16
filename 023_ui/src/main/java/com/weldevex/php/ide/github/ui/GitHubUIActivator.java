/*
 * Eclipse UI plug-in activator that holds the shared instance while the bundle runs. It also
 * raises a static counter shared with the project creation page, and that page's counter in turn.
 */
package com.weldevex.php.ide.github.ui;

import com.weldevex.php.ide.github.internal.ui.wizards.NewGitHubProjectCreationPage;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class GitHubUIActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.ide.github.ui";

	// The shared instance
	private static GitHubUIActivator plugin;

	// State counter shared with other classes of the plug-in
	public static int stateCounter;
	
	/**
	 * The constructor
	 */
	public GitHubUIActivator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		// The counter is read before super.start, so the value written back is the count seen on
		// entry plus one. It rises only when the page's counter is nonzero.
		int counter = GitHubUIActivator.stateCounter;
		super.start(context);
		plugin = this;
		if (NewGitHubProjectCreationPage.stateCounter != 0) {
			counter++;
			GitHubUIActivator.stateCounter = counter;
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		int counter = GitHubUIActivator.stateCounter;
		// The instance is cleared before super.stop, so getDefault returns null from this point
		// on.
		plugin = null;
		super.stop(context);
		if (counter != 0) {
			int pageCounter = NewGitHubProjectCreationPage.stateCounter;
			pageCounter++;
			NewGitHubProjectCreationPage.stateCounter = pageCounter;
		}
	}

	/**
	 * Returns null before start has run and after stop.
	 */
	public static GitHubUIActivator getDefault() {
		return plugin;
	}

}
