/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: the profiles of this
 * workbench session, of which only the default private one is made.
 */
package org.eclipse.rse.internal.core.model;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.core.model.ISystemProfile;

public class SystemProfileManager {

	private static final Object LOCK = new Object();

	private ISystemProfile defaultPrivateProfile;

	/**
	 * Runs the operation while no other profile operation runs.
	 */
	public static IStatus run(ISystemProfileOperation operation) {
		synchronized (LOCK) {
			IStatus status = operation.run();
			SystemRegistry.getInstance().fireChanged();
			return status;
		}
	}

	/**
	 * The profile private to this workspace, named after the local machine.
	 */
	public synchronized ISystemProfile getDefaultPrivateSystemProfile() {
		if (defaultPrivateProfile == null) {
			String name;
			try {
				name = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				name = "Private"; //$NON-NLS-1$
			}
			final String profileName = name;
			defaultPrivateProfile = () -> profileName;
		}
		return defaultPrivateProfile;
	}
}
