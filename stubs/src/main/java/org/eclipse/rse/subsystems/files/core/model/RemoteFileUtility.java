/*
 * Stand-in for the Remote System Explorer (RSE) file subsystem, which no registry serves: finds the
 * file subsystem of a host.
 */
package org.eclipse.rse.subsystems.files.core.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteFileUtility {

	private static final Map<IHost, IRemoteFileSubSystem> SUBSYSTEMS = new HashMap<IHost, IRemoteFileSubSystem>();

	public static synchronized IRemoteFileSubSystem getFileSubSystem(IHost host) {
		// Every host gets a file subsystem, made on the first call and kept, unlike RSE, which
		// gives null for a host without one.
		return SUBSYSTEMS.computeIfAbsent(host, FileServiceSubSystem::new);
	}
}
