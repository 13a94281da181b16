package com.weldevex.php.debug.ui;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * The debugger UI plug-in: its preferences, log and images.
 */
public class DebugUiPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.debug.ui"; //$NON-NLS-1$

	private static DebugUiPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start and cleared before super.stop, so getDefault is null outside
		// that span, and log would then fail.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static DebugUiPlugin getDefault() {
		return plugin;
	}

	public String getID() {
		return PLUGIN_ID;
	}

	/** The Bundle-Version of the plug-in. */
	public String getVersion() {
		// Null when the manifest has no Bundle-Version header.
		return getBundle().getHeaders().get(Constants.BUNDLE_VERSION);
	}

	public static void log(Throwable e) {
		// A null message is logged as "null".
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}

	public static void logErrorMessage(String message) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}

	/** The image at the path under the plug-in's icons/full; the missing image when it has none. */
	public static ImageDescriptor getImageDescriptor(String path) {
		// Paths are relative to icons/full, e.g. "elcl16/tunnel_on.gif".
		return ImageDescriptor.createFromURL(FileLocator.find(getDefault().getBundle(), new Path("icons/full/" //$NON-NLS-1$
				+ path), null));
	}
}
