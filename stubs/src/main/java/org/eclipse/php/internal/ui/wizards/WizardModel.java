/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: the values that the
 * parts of a wizard hand each other, by key.
 */
package org.eclipse.php.internal.ui.wizards;

import java.util.HashMap;
import java.util.Map;

public class WizardModel {

	private final Map<String, Object> values = new HashMap<String, Object>();

	public void putObject(String key, Object value) {
		values.put(key, value);
	}

	public Object getObject(String key) {
		return values.get(key);
	}
}
