package com.weldevex.php.remote.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * The remote core plug-in: remote projects shared with a host of the remote systems registry.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.weldevex.php.remote.core"; //$NON-NLS-1$

	/**
	 * The exception as a CoreException of this plug-in; a CoreException is returned as it is.
	 */
	public static CoreException wrapException(Exception e) {
		// A CoreException is returned unwrapped, so its status stays as thrown.
		if (e instanceof CoreException) {
			return (CoreException) e;
		}
		// String.valueOf gives the text "null" when the exception has no message.
		return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}
}
