/*
 * Stand-in for PDT debug core's kinds of debugger settings (org.eclipse.php.debug.core), which no
 * registry serves: those of a PHP executable and those of a PHP server.
 */
package org.eclipse.php.internal.debug.core.debugger;

public enum DebuggerSettingsKind {
	PHP_EXE, PHP_SERVER
}
