/*
 * Stand-in for PDT debug core's editable debugger settings (org.eclipse.php.debug.core), which no
 * registry serves: the named attributes of one owner's (a server's or an executable's) settings.
 */
package org.eclipse.php.internal.debug.core.debugger;

public interface IDebuggerSettingsWorkingCopy {

	String getOwnerId();

	DebuggerSettingsKind getKind();

	String getAttribute(String key);

	void setAttribute(String key, String value);
}
