/*
 * Name element of the config model, holding one text value that set and get reach by the feature's
 * numeric id.
 */
package com.weldevex.php.ccm.internal.core.config.model;

import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IName;

public class Name extends ModelContainer implements IName {

	public Name() {
		super(new Feature[] { ConfigFeature.NAME_VALUE }, new Feature[0]);
	}

	@Override
	public void set(Feature key, String value) {
		// Any other id throws, while get returns null for it.
		switch (key.id) {
		case 5:
			setValue(value, ConfigFeature.NAME_VALUE);
			break;
		default:
			throw new IllegalArgumentException(
					"Unknown parametery property to set: " + key); //$NON-NLS-1$
		}
	}

	@Override
	public String get(Feature key) {
		switch (key.id) {
		case 5:
			return getValue();
		}
		return null;
	}
}
