/*
 * Stand-in for the Remote System Explorer (RSE) UI, which no registry serves: the base of RSE's UI
 * plug-ins, as far as this project calls it.
 */
package org.eclipse.rse.ui;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;

public class SystemBasePlugin {

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
}
