/*
 * Feature element of the config model, identified by its name alone, which set and get reach by
 * the feature's numeric id.
 */
package com.weldevex.php.ccm.internal.core.config.model;

import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IPhonegapFeature;

public class PhonegapFeature extends ModelContainer implements
		IPhonegapFeature {

	private String name;

	public PhonegapFeature() {
		super(new Feature[] { ConfigFeature.FEATURE_NAME }, new Feature[0]);
	}

	@Override
	public void set(Feature key, String value) {
		switch (key.id) {
		case 13:
			setName(value);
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
		}
		return null;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		// Stores the name without calling fireChange, so renaming a feature reports no change to
		// listeners.
		this.name = name;
	}

	/**
	 * Two features are equal when the other's name is non-null and equals this one's. Objects
	 * whose name is null are never equal, not even to themselves.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof IPhonegapFeature) {
			IPhonegapFeature f = (IPhonegapFeature) obj;
			if (f.getName() != null && f.getName().equals(getName())) {
				return true;
			}
		}
		return false;
	}
}
