/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.preferences.util;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;

/** A preference: its qualifier (node) and key. */
public class Key {
	private final String qualifier;
	private final String key;

	public Key(String qualifier, String key) {
		this.qualifier = qualifier;
		this.key = key;
	}

	public String getStoredValue(IScopeContext context) {
		return context.getNode(qualifier).get(key, null);
	}

	public void setStoredValue(IScopeContext context, String value) {
		context.getNode(qualifier).put(key, value);
	}

	/** The value in the instance scope, else the default scope's. */
	public String getStoredValue() {
		String v = getStoredValue(InstanceScope.INSTANCE);
		return v != null ? v : getStoredValue(org.eclipse.core.runtime.preferences.DefaultScope.INSTANCE);
	}
}
