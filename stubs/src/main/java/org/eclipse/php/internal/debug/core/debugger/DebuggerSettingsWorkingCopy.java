/*
 * Stand-in for PDT debug core's editable debugger settings (org.eclipse.php.debug.core), which no
 * registry serves: a copy of an owner's settings that save() makes the owner's. An owner that saved none
 * has the debugger's defaults: its hosts and port (PHPDebugPlugin) and a response timeout of 50000 ms.
 */
package org.eclipse.php.internal.debug.core.debugger;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.php.internal.debug.core.PHPDebugPlugin;

public class DebuggerSettingsWorkingCopy implements IDebuggerSettingsWorkingCopy {

	private static final Map<String, Map<String, String>> SAVED = new HashMap<String, Map<String, String>>();

	private final String ownerId;
	private final DebuggerSettingsKind kind;
	private final Map<String, String> attributes;

	public DebuggerSettingsWorkingCopy(String ownerId, DebuggerSettingsKind kind) {
		this.ownerId = ownerId;
		this.kind = kind;
		synchronized (SAVED) {
			attributes = new HashMap<String, String>(SAVED.getOrDefault(ownerId, defaults()));
		}
	}

	public String getOwnerId() {
		return ownerId;
	}

	public DebuggerSettingsKind getKind() {
		return kind;
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void save() {
		synchronized (SAVED) {
			SAVED.put(ownerId, new HashMap<String, String>(attributes));
		}
	}

	/** A saved setting of the owner, or null. */
	public static String getSaved(String ownerId, String key) {
		synchronized (SAVED) {
			return SAVED.getOrDefault(ownerId, defaults()).get(key);
		}
	}

	private static Map<String, String> defaults() {
		return Map.of("clientIp", PHPDebugPlugin.getDebugHosts(), "clientPort", //$NON-NLS-1$ //$NON-NLS-2$
				String.valueOf(PHPDebugPlugin.getDebugPort(PHPDebugPlugin.getCurrentDebuggerId())),
				"responseTimeout", "50000"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
