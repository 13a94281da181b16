package com.weldevex.php.ide.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.statushandlers.StatusManager;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the new project wizards' base: their dialog settings and error reports.
 */
public class IDEUIActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.ide.ui"; //$NON-NLS-1$

	private static IDEUIActivator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only between start and stop. getDefault returns null outside that span.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static IDEUIActivator getDefault() {
		return plugin;
	}

	/** Logs the exception and shows it to the user. */
	public static void logException(Throwable e) {
		logException(e, true);
	}

	/** Logs the exception (its cause, for an InvocationTargetException), and shows it when asked. */
	public static void logException(Throwable e, boolean show) {
		// An InvocationTargetException from a runnable holds the real error as its target, which
		// is reported in its place.
		Throwable cause = e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e;
		// String.valueOf gives the text "null" when the exception has no message.
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(cause.getMessage()), cause);
		StatusManager.getManager().handle(status, show ? StatusManager.LOG | StatusManager.SHOW : StatusManager.LOG);
	}
}
