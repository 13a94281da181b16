package com.weldevex.php.gateful.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class GatefulPlugin extends Plugin implements BundleActivator {

	public static final String PLUGIN_ID = "com.weldevex.php.gateful.core"; //$NON-NLS-1$
	// The shared instance
	private static GatefulPlugin plugin;

	private static BundleContext context;

	/**
	 * Null before start and after stop.
	 */
	static BundleContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext
	 * )
	 */
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		// The shared instance is kept after stop, so log still works during shutdown.
		context = null;
	}


	/**
	 * Utility method to log exceptions on error level
	 * 
	 * @param e
	 *            exception to log
	 */
	public static void log(Exception e) {
		log(IStatus.ERROR, e);
	}

	/**
	 * Utility method to log exceptions
	 * 
	 * @param level
	 *            level of the log message. Use values from {@link IStatus}.
	 * @param e
	 *            exception to log
	 */
	public static void log(int level, Exception e) {
		// Used when the exception or its message is null.
		String msg = "Internal error";
		if (e != null && e.getMessage() != null)
			msg = e.getMessage();
		// Throws if called before start has set the shared instance.
		plugin.getLog().log(
				new Status(level, PLUGIN_ID, msg));
	}

}
