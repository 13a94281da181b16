/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: the client of the Cordova plugin
 * registry, a server on the network, which is not reached here: every look-up fails.
 */
package org.eclipse.thym.core.plugin.registry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

public class CordovaPluginRegistryManager {

	public CordovaRegistryPlugin getCordovaPluginInfo(String name) throws CoreException {
		throw new CoreException(Status.error("The Cordova plugin registry is not reachable: " + name)); //$NON-NLS-1$
	}
}
