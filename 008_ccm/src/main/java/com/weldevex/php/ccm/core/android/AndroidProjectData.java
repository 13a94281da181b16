/*
 * Holds Android-specific project settings on top of ProjectData: the application and package
 * names, the SDK target, and the minimum and maximum SDK levels, which are kept as strings. Every
 * field is set and read through plain accessors with no checks or defaults.
 */
package com.weldevex.php.ccm.core.android;

import com.android.sdklib.IAndroidTarget;
import com.weldevex.php.ccm.core.ProjectData;

public class AndroidProjectData extends ProjectData {

	private String applicationName;
	private String packageName;
	private IAndroidTarget target;
	private String minSdk;
	private String maxSdk;

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public IAndroidTarget getTarget() {
		return target;
	}

	public void setTarget(IAndroidTarget target) {
		this.target = target;
	}

	public String getMaxSdk() {
		return maxSdk;
	}

	public void setMaxSdk(String maxSdk) {
		this.maxSdk = maxSdk;
	}

	public String getMinSdk() {
		return minSdk;
	}

	public void setMinSdk(String minSdk) {
		this.minSdk = minSdk;
	}


}
