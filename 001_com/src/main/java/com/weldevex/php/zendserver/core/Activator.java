/*
 * Keeps the running plug-in instance in a static field between start and stop, and sends every log
 * call through that instance's plug-in log. The static helpers wrap an exception or a message as
 * an ERROR status with a fixed code, and pick a port string based on a marker file in the install
 * location.
 */
package com.weldevex.php.zendserver.core;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin {
	public static final String PLUGIN_ID = "com.weldevex.php.zendserver.core"; //$NON-NLS-1$

	/**
	 * Set in start and cleared in stop, so getDefault and every log helper depend on the bundle
	 * being started.
	 */
	private static Activator zendServerActivtor = null;
	static public final int INTERNAL_ERROR_CODE = 10001;
	public static int debugCounter = 0;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		zendServerActivtor = this;
	}

	public void stop(BundleContext context) throws Exception {
		zendServerActivtor = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return zendServerActivtor;
	}

	/**
	 * Must only be called while the bundle is started, because getDefault returns null before
	 * start and after stop.
	 */
	public static void log(IStatus status) {
		getDefault().getLog().log(status);
	}

	/**
	 * Logs the specified exception
	 * 
	 * @param t
	 *            the exception
	 */
	public static void logThrowable(Throwable t) {
		int errorLevel = IStatus.ERROR;
		log(new Status(errorLevel, PLUGIN_ID, INTERNAL_ERROR_CODE,
				"Plugin internal error", t)); //$NON-NLS-1$
	}

	/**
	 * Writes the message to the plug-in log file.
	 * 
	 * @param msg
	 *            the message text
	 */
	public static void logMessage(String msg) {
		// Plain messages are also logged at ERROR level, with no exception attached.
		int errorLevel = IStatus.ERROR;
		log(new Status(errorLevel, PLUGIN_ID, INTERNAL_ERROR_CODE, msg, null));
	}

	/**
	 * Returns "10088" when a file named ".i5" is in the Eclipse install directory, and "10081"
	 * otherwise.
	 */
	public static String getServerPortCode() {
		File file = new File(
				Platform.getInstallLocation().getURL().getPath(), ".i5"); //$NON-NLS-1$
		if (file.exists()) {
			return "10088"; //$NON-NLS-1$
		}
		return "10081"; //$NON-NLS-1$

	}
}
