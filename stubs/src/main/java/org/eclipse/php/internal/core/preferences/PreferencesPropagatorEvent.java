/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: a change of
 * a preference's value.
 */
package org.eclipse.php.internal.core.preferences;

import java.util.EventObject;

public class PreferencesPropagatorEvent extends EventObject {
	private final Object oldValue;
	private final Object newValue;
	private final String key;

	public PreferencesPropagatorEvent(Object source, Object oldValue, Object newValue, String key) {
		super(source);
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.key = key;
	}

	/** The new value; null when the value was removed. */
	public Object getNewValue() {
		return newValue;
	}
}
