/*
 * Description element of the config model, holding only a text value that set and get reach
 * through the feature's numeric id.
 */
package com.weldevex.php.ccm.internal.core.config.model;

import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IDescription;

public class Description extends ModelContainer implements IDescription {

	public Description() {
		super(new Feature[] { ConfigFeature.DESCRIPTION_VALUE }, new Feature[0]);
	}

	@Override
	public void set(Feature key, String value) {
		// An unhandled id throws here but yields null from get.
		switch (key.id) {
		case 7:
			setValue(value, ConfigFeature.DESCRIPTION_VALUE);
			break;
		default:
			throw new IllegalArgumentException(
					"Unknown parametery property to set: " + key); //$NON-NLS-1$
		}
	}

	@Override
	public String get(Feature key) {
		switch (key.id) {
		case 7:
			return getValue();
		}
		return null;
	}

}
