/*
 * Stand-in for PDT debug core's editable debugger settings (org.eclipse.php.debug.core), which no
 * registry serves: a copy of an owner's settings that save() makes the owner's, kept in the instance
 * preferences of org.eclipse.php.debug.core (node debuggerSettings/<owner id>, a key a setting). An owner
 * that saved none has the debugger's defaults: its hosts and port (PHPDebugPlugin) and a response timeout
 * of 50000 ms.
 */
package org.eclipse.php.internal.debug.core.debugger;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class DebuggerSettingsWorkingCopy implements IDebuggerSettingsWorkingCopy {

	private final String ownerId;
	private final DebuggerSettingsKind kind;
	private final Map<String, String> attributes;

	public DebuggerSettingsWorkingCopy(String ownerId, DebuggerSettingsKind kind) {
		this.ownerId = ownerId;
		this.kind = kind;
		attributes = saved(ownerId);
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
		Preferences node = node(ownerId);
		attributes.forEach(node::put);
		try {
			node.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A saved setting of the owner, or null. */
	public static String getSaved(String ownerId, String key) {
		return saved(ownerId).get(key);
	}

	private static Map<String, String> saved(String ownerId) {
		Map<String, String> attributes = new HashMap<String, String>(defaults());
		Preferences node = node(ownerId);
		try {
			for (String key : node.keys()) {
				attributes.put(key, node.get(key, null));
			}
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
		return attributes;
	}

	private static Preferences node(String ownerId) {
		return InstanceScope.INSTANCE.getNode(PHPDebugPlugin.ID).node("debuggerSettings").node(ownerId); //$NON-NLS-1$
	}

	private static Map<String, String> defaults() {
		return Map.of("clientIp", PHPDebugPlugin.getDebugHosts(), "clientPort", //$NON-NLS-1$ //$NON-NLS-2$
				String.valueOf(PHPDebugPlugin.getDebugPort(PHPDebugPlugin.getCurrentDebuggerId())),
				"responseTimeout", "50000"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
