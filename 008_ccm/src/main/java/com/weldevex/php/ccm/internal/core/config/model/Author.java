/*
 * Author element of the config model: a text value plus href and email attributes. set and get
 * route a feature to the matching accessor by its numeric id, and the setters report each change
 * through fireChange with the new and old values.
 */
package com.weldevex.php.ccm.internal.core.config.model;

import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IAuthor;

public class Author extends ModelContainer implements IAuthor {

	/**
	 * Starts empty rather than null, as does email.
	 */
	private String href = ""; //$NON-NLS-1$
	private String email = ""; //$NON-NLS-1$

	public Author() {
		super(new Feature[] { ConfigFeature.AUTHOR_VALUE,
				ConfigFeature.AUTHOR_EMAIL, ConfigFeature.AUTHOR_HREF },
				new Feature[0]);
		// Sets the text value to empty so all three features start non-null.
		setValue("", ConfigFeature.AUTHOR_VALUE); //$NON-NLS-1$
	}

	@Override
	public void set(Feature key, String value) {
		// Any id not handled here throws, whereas get returns null for it.
		switch (key.id) {
		case 9:
			setValue(value, ConfigFeature.AUTHOR_VALUE);
			break;
		case 10:
			setHref(value);
			break;
		case 11:
			setEmail(value);
			break;
		default:
			throw new IllegalArgumentException(
					"Unknown parametery property to set: " + key); //$NON-NLS-1$
		}
	}

	@Override
	public String get(Feature key) {
		switch (key.id) {
		case 9:
			return getValue();
		case 10:
			return getHref();
		case 11:
			return getEmail();
		}
		return null;
	}

	@Override
	public String getHref() {
		return href;
	}

	@Override
	public void setHref(String href) {
		String oldHref = this.href;
		this.href = href;
		fireChange(ConfigFeature.AUTHOR_HREF, href, oldHref);
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public void setEmail(String email) {
		String oldEmail = this.email;
		this.email = email;
		fireChange(ConfigFeature.AUTHOR_EMAIL, email, oldEmail);
	}
}
