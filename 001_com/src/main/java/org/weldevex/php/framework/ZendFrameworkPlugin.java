package org.weldevex.php.framework;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;

/**
 * The ZF plug-in: its single instance, log and the test of a ZF project.
 */
public class ZendFrameworkPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.weldevex.php.framework"; //$NON-NLS-1$

	/**
	 * Shared state counter; some branches are taken only while it is non-zero.
	 */
	public static int counter;

	private static ZendFrameworkPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance is null before start and after stop.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static ZendFrameworkPlugin getDefault() {
		return plugin;
	}

	/**
	 * An error status of this plug-in with the given message.
	 */
	public static IStatus createStatus(String message) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message);
	}

	public static void logError(Throwable e) {
		// This is only usable while the plug-in is started. String.valueOf turns a null message
		// into the text "null".
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}

	/**
	 * Whether the project is an open project with the ZF nature.
	 */
	public static boolean isFrameworkProject(IProject project) {
		try {
			// The nature is only asked of an accessible project, so a null, missing or closed
			// project gives false.
			return project != null && project.isAccessible() && project.hasNature(ZendFrameworkNature.NATURE_ID);
		} catch (CoreException e) {
			logError(e);
			return false;
		}
	}
}
