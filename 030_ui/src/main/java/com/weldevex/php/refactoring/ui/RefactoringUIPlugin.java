package com.weldevex.php.refactoring.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * The PHP refactoring UI plug-in: its licence state (the key and context that
 * {@code PluginStateChecker} checks) and its log.
 */
public class RefactoringUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.refactoring.ui"; //$NON-NLS-1$

	private static RefactoringUIPlugin plugin;

	public RefactoringUIPlugin() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static RefactoringUIPlugin getDefault() {
		return plugin;
	}

	/** The key of the plug-in's licence state: the plug-in id. */
	public String getStateKey() {
		return PLUGIN_ID;
	}

	/** The context of the plug-in's licence state: its bundle's version. */
	public String getStateContext() {
		// This is null when the bundle has no version header.
		return getBundle().getHeaders().get(Constants.BUNDLE_VERSION);
	}

	public static void log(Throwable e) {
		// This works only between construction and stop, while getDefault is not null.
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}
}
