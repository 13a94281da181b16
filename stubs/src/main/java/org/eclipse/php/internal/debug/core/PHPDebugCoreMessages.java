/*
 * Stand-in for PDT debug core's messages (org.eclipse.php.debug.core), which no registry serves: the
 * texts of the debugger settings' errors.
 */
package org.eclipse.php.internal.debug.core;

public class PHPDebugCoreMessages {
	public static String ZendDebuggerConfigurationDialog_invalid_response_time = "The response timeout must be at least {0} ms"; //$NON-NLS-1$
	public static String ZendDebuggerConfigurationDialog_invalid_response_time_exc = "The response timeout must be a number"; //$NON-NLS-1$
	public static String DebugConfigurationDialog_invalidPortRange = "The port must be between 1 and 65535"; //$NON-NLS-1$
	public static String DebugConfigurationDialog_invalidPort = "The port must be a number"; //$NON-NLS-1$
}
