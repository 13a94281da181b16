/*
 * A plain mutable holder for a feature's name, description and license strings. It does no null
 * checks, so any of the three may be null.
 */
package com.weldevex.php.ui.core.dialogs;

public class UnlicensedFeature {
	private String name;
	private String description;
	private String license;

	public UnlicensedFeature(String name, String description, String license) {
		this.name = name;
		this.description = description;
		this.license = license;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

}
