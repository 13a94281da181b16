/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.util.preferences;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.ui.preferences.IWorkingCopyManager;

/** A preference: its node (qualifier) and key. */
public class Key {
	private final String qualifier;
	private final String key;

	public Key(String qualifier, String key) {
		this.qualifier = qualifier;
		this.key = key;
	}

	public String getName() {
		return key;
	}

	/** The value stored in the scope, as the working copy of its node holds it; null when unset. */
	public String getStoredValue(IScopeContext scope, IWorkingCopyManager manager) {
		// A null manager throws here, unlike PDT, which then reads the scope's node itself.
		return manager.getWorkingCopy(scope.getNode(qualifier)).get(key, null);
	}

	/** Sets the value in the working copy of the scope's node (null removes it), kept when it is applied. */
	public void setStoredValue(IScopeContext scope, String value, IWorkingCopyManager manager) {
		if (value == null) {
			manager.getWorkingCopy(scope.getNode(qualifier)).remove(key);
		} else {
			manager.getWorkingCopy(scope.getNode(qualifier)).put(key, value);
		}
	}
}
