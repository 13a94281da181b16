/*
 * Stand-in for the application server's deployment core plug-in, which no registry serves: its
 * log.
 */
package org.weldevex.php.zendserver.deployment.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;

public class DeploymentCore {

	public static final String PLUGIN_ID = "org.weldevex.php.zendserver.deployment.core"; //$NON-NLS-1$

	public static void log(Throwable e) {
		ILog.of(DeploymentCore.class).log(Status.error(e.getMessage(), e));
	}
}
