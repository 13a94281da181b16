/*
 * Reads one AVD description file into a small read-only value. createFromIni loads it as Java
 * properties, keeping the "target" and "path" entries and taking the device name from the file
 * name. isSupported then compares that stored target with a requested platform name.
 */
package com.weldevex.php.ccm.core.android;

import com.weldevex.php.ccm.core.MobileCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class AndroidDevice {

	private static final String TARGET_PROPERTY = "target";
	private static final String PATH_PROPERTY = "path";

	private String avdPath;
	private String target;
	private String name;

	private AndroidDevice() {

	}

	/**
	 * Returns null when the file is null, missing or unreadable. A file named "ccmAvd.ini" yields
	 * the name "ccmAvd", the text before the first dot.
	 */
	public static AndroidDevice createFromIni(File iniFile) {
		if (iniFile != null && iniFile.exists()) {
			AndroidDevice avd = new AndroidDevice();
			Properties props = new Properties();
			try (FileInputStream in = new FileInputStream(iniFile)) {
				props.load(in);
				avd.target = props.getProperty(TARGET_PROPERTY);
				avd.avdPath = props.getProperty(PATH_PROPERTY);
				int index = iniFile.getName().indexOf('.');
				avd.name = iniFile.getName().substring(0, index);
				return avd;
			} catch (IOException e) {
				MobileCore.logError(e);
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String getAvdPath() {
		return avdPath;
	}

	public String getTarget() {
		return target;
	}
	
	public boolean isSupported(String targetName) {
		return target.equals(targetName);
	}
}
