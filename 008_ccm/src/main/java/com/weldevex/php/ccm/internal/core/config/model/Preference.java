/*
 * Preference element of the config model: a name stored in this class and a value kept through
 * setValue. set and get dispatch on the feature's numeric id, and both setters report changes to
 * listeners.
 */
package com.weldevex.php.ccm.internal.core.config.model;

import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IPreference;

public class Preference extends ModelContainer implements IPreference {

	private String name;

	public Preference() {
		super(new Feature[] { ConfigFeature.PREFERENCE_NAME,
				ConfigFeature.PREFERENCE_VALUE }, new Feature[0]);
	}

	@Override
	public void set(Feature key, String value) {
		// One id goes to the name and another to the value; any other id throws.
		switch (key.id) {
		case 13:
			setName(value);
			break;
		case 14:
			setValue(value, ConfigFeature.PREFERENCE_VALUE);
			break;
		default:
			throw new IllegalArgumentException(
					"Unknown parametery property to set: " + key); //$NON-NLS-1$
		}
	}

	@Override
	public String get(Feature key) {
		switch (key.id) {
		case 13:
			return getName();
		case 14:
			return getValue();
		}
		return null;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		// The old name is passed along so listeners can see what was replaced, for example
		// "orientation" renamed to "fullscreen".
		String oldName = this.name;
		this.name = name;
		fireChange(ConfigFeature.PREFERENCE_NAME, name, oldName);
	}
}
