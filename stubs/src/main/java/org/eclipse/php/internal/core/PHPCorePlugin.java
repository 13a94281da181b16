/*
 * Stand-in for PDT core's plug-in class (org.eclipse.php.core), which no registry serves: logs to
 * the platform log.
 */
package org.eclipse.php.internal.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;

public class PHPCorePlugin {

	public static void log(CoreException e) {
		ILog.of(PHPCorePlugin.class).log(e.getStatus());
	}
}
