/*
 * Stand-in for PDT debug core's editable debugger settings (org.eclipse.php.debug.core), which no
 * registry serves: a copy of an owner's settings that save() makes the owner's.
 */
package org.eclipse.php.internal.debug.core.debugger;

import java.util.HashMap;
import java.util.Map;

public class DebuggerSettingsWorkingCopy implements IDebuggerSettingsWorkingCopy {

	private static final Map<String, Map<String, String>> SAVED = new HashMap<String, Map<String, String>>();

	private final String ownerId;
	private final DebuggerSettingsKind kind;
	private final Map<String, String> attributes;

	public DebuggerSettingsWorkingCopy(String ownerId, DebuggerSettingsKind kind) {
		this.ownerId = ownerId;
		this.kind = kind;
		synchronized (SAVED) {
			attributes = new HashMap<String, String>(SAVED.getOrDefault(ownerId, new HashMap<String, String>()));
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
			return SAVED.getOrDefault(ownerId, new HashMap<String, String>()).get(key);
		}
	}
}
