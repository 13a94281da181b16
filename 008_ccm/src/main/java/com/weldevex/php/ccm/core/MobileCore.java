/*
 * Activator for an OSGi plugin that keeps the running instance and its bundle context in static
 * fields between start and stop. Static helpers log throwables to the plugin log and return the
 * plugin's preference nodes. The logging helpers go through getDefault, so they need the plugin to
 * be started; after stop, getDefault returns null.
 */
package com.weldevex.php.ccm.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.framework.BundleContext;

public class MobileCore extends Plugin {

	public static final String PLUGIN_ID = "com.weldevex.php.ccm.core"; //$NON-NLS-1$

	/**
	 * The qualifier "phpServerQualifier" and the local name "phpServer" together identify this
	 * property.
	 */
	public static final QualifiedName PHP_SERVER_PROP_KEY = new QualifiedName(
			"phpServerQualifier", "phpServer"); //$NON-NLS-1$

	// The shared instance
	private static MobileCore plugin;

	// The plugin context
	private static BundleContext context;

	static BundleContext getContext() {
		return context;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		MobileCore.context = context;
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		MobileCore.context = null;
		plugin = null;
	}

	/**
	 * The status message is the throwable's own message, and the throwable is attached so its
	 * stack trace is logged.
	 */
	public static void logWarning(Throwable e) {
		MobileCore
				.getDefault()
				.getLog()
				.log(new Status(IStatus.WARNING, MobileCore.PLUGIN_ID, e
						.getMessage(), e));
	}

	public static void logError(Throwable e) {
		MobileCore
				.getDefault()
				.getLog()
				.log(new Status(IStatus.ERROR, MobileCore.PLUGIN_ID, e
						.getMessage(), e));
	}

	/**
	 * Holds the plugin's default values, which BowerUtils.getBower reads only when the instance
	 * scope has no value.
	 */
	public static IEclipsePreferences getDefaultScope() {
		return DefaultScope.INSTANCE.getNode(PLUGIN_ID);
	}

	/**
	 * Holds values saved for this workspace, which take precedence over the default scope.
	 */
	public static IEclipsePreferences getInstanceScope() {
		return InstanceScope.INSTANCE.getNode(PLUGIN_ID);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static MobileCore getDefault() {
		return plugin;
	}
}
