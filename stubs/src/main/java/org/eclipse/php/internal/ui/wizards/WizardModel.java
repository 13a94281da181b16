/*
 * Stand-in for PDT UI's wizard model (org.eclipse.php.ui), which no registry serves: the objects the
 * fragments of a wizard share, by key (the server under "server").
 */
package org.eclipse.php.internal.ui.wizards;

import java.util.HashMap;
import java.util.Map;

public class WizardModel {

	private final Map<String, Object> objects = new HashMap<String, Object>();

	public Object getObject(String key) {
		return objects.get(key);
	}

	public void putObject(String key, Object value) {
		objects.put(key, value);
	}
}
