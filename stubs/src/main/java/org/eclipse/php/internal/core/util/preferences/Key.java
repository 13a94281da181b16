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

	/** The value stored in the scope, as the working copy of its node holds it; null when unset. */
	public String getStoredValue(IScopeContext scope, IWorkingCopyManager manager) {
		return manager.getWorkingCopy(scope.getNode(qualifier)).get(key, null);
	}
}
