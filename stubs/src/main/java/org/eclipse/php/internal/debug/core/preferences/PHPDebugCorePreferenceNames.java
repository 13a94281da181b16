/*
 * Stand-in for PDT debug core's preference and launch attribute names (org.eclipse.php.debug.core),
 * which no registry serves.
 */
package org.eclipse.php.internal.debug.core.preferences;

public class PHPDebugCorePreferenceNames {
	public static final String ZEND_DEBUG_DUMMY_FILE = "zend_debug_dummy_file"; //$NON-NLS-1$
	public static final String CONFIGURATION_DELEGATE_CLASS = "configurationDelegateClass"; //$NON-NLS-1$
	public static final String PHP_DEBUGGER_ID = "phpDebuggerId"; //$NON-NLS-1$
}
