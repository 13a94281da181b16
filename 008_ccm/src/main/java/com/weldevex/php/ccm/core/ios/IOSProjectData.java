/*
 * Carries two iOS-specific project values, the bundle identifier and the company name, on top of
 * the inherited ProjectData fields, through plain getters and setters.
 */
package com.weldevex.php.ccm.core.ios;

import com.weldevex.php.ccm.core.ProjectData;

public class IOSProjectData extends ProjectData {
	private String bundleIdentifier;
	private String companyName;

	public String getBundleIdentifier() {
		return bundleIdentifier;
	}

	public void setBundleIdentifier(String bundleIdentifier) {
		this.bundleIdentifier = bundleIdentifier;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

}
