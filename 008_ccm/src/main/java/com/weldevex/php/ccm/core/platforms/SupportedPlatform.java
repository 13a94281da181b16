/*
 * Lists target platforms, each with a display name, a Cordova name used as preference key and
 * folder name, an example SDK path and a download hint. The Android hint is chosen once at class
 * initialisation from the current OS. byName looks platforms up by display name, and getImagePath
 * derives an icon path from it.
 */
package com.weldevex.php.ccm.core.platforms;

import com.weldevex.php.ccm.core.EnvironmentUtils;
import com.weldevex.php.ccm.internal.core.Messages;

public enum SupportedPlatform {
	WEB_MOBILE("Web Mobile", "web", null, null), //$NON-NLS-1$ //$NON-NLS-2$
	ANDROID("Android", "android", "/home/android_sdk/tools", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			EnvironmentUtils.isLinux() ? Messages.SupportedPlatform_AndroidDownloadMessageLinux
					: Messages.SupportedPlatform_AndroidDownloadMessage),
	IOS("iOS", "ios", "/usr/bin/", ""), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	WINDOWS_PHONE("Windows Phone 7.5", "wp7", "C:\\Windows\\Microsoft.NET\\Framework\\v4.0.30319", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Messages.SupportedPlatform_WPDownloadMessage),
	WINDOWS_PHONE_8("Windows Phone 8", "wp8", "C:\\Windows\\Microsoft.NET\\Framework\\v4.0.30319", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Messages.SupportedPlatform_WP8DownloadMessage),
	BLACKBERRY("Blackberry", "blackberry", "C:\\Windows\\Microsoft.NET\\Framework\\v4.0.30319", ""), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	/**
	 * Has only a display name, so its Cordova name, example path and download hint are null.
	 */
	ALL("all"); //$NON-NLS-1$

	private String name;
	private String cordovaName;
	private String examplePath;
	private String downloadMessage;

	private SupportedPlatform(String name) {
		this(name, null, null, null);
	}

	private SupportedPlatform(String name, String cordovaName, String examplePath, String downloadMessage) {
		this.name = name;
		this.cordovaName = cordovaName;
		this.examplePath = examplePath;
		this.downloadMessage = downloadMessage;
	}

	public String getName() {
		return name;
	}

	public String getCordovaName() {
		return cordovaName;
	}

	public String getExamplePath() {
		return examplePath;
	}

	public String getDownloadMessage() {
		return downloadMessage;
	}

	/**
	 * Lowercases the display name (default locale) and replaces spaces: "Windows Phone 8" gives
	 * "icons/obj16/windows_phone_8.png".
	 */
	public String getImagePath() {
		String path = name.toString().toLowerCase();
		path = path.replace(' ', '_');
		return "icons/obj16/" + path + ".png"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Exact, case-sensitive match on display name, not Cordova name. "android" returns null while
	 * "Android" returns ANDROID, and null input returns null.
	 */
	public static SupportedPlatform byName(String name) {
		if (name == null) {
			return null;
		}
		for (SupportedPlatform platform : SupportedPlatform.values()) {
			if (name.equals(platform.getName())) {
				return platform;
			}
		}
		return null;
	}
}
