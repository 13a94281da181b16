/*
 * Finds, stores and removes the native SDK and project folder for one SupportedPlatform. getSDK
 * looks up the platform's Cordova name in the instance preference scope, then in the default
 * scope, and only when both lack it calls detectSdk. detectSdk asks the OS tool lookup (which on
 * Linux or macOS, where on Windows) through performCommand. If that finds nothing, it probes fixed
 * candidate folders through the private detectSdk(String). setSDK writes a chosen path back to the
 * instance scope, and the project methods work on the "platforms" folder and its subfolder named
 * by the Cordova name.
 */
package com.weldevex.php.ccm.core.platforms;

import com.weldevex.php.ccm.core.EnvironmentUtils;
import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.internal.core.Messages;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class PlatformService {

	public final static String PLATFORMS_FOLDER = "platforms"; //$NON-NLS-1$
	public final static String PLUGINS_FOLDER = "plugins"; //$NON-NLS-1$
	public final static String MERGES_FOLDER = "merges"; //$NON-NLS-1$
	/**
	 * Read once when the class loads and used to build the Android candidate folders.
	 */
	private final static String USER_HOME = System.getProperty("user.home"); //$NON-NLS-1$
	private final static String[] WP_PATHS = new String[] {
			"C:\\Windows\\Microsoft.NET\\Framework\\v4.0.30319", //$NON-NLS-1$
			"C:\\Windows\\Microsoft.NET\\Framework64\\v4.0.30319" }; //$NON-NLS-1$
	/**
	 * Slash styles for both systems sit in one list because it is probed on every OS; entries that
	 * don't exist on the current machine just make detectSdk(String) return null and are skipped.
	 */
	private final static String[] ANDROID_PATHS = new String[] {
		USER_HOME + "/android-sdk-macosx/tools", //$NON-NLS-1$
		USER_HOME + "/android-sdks/tools", //$NON-NLS-1$
		USER_HOME + "\\android-sdks\\tools", //$NON-NLS-1$
		USER_HOME + "\\AppData\\Local\\Android\\android-sdk\\tools", //$NON-NLS-1$
		"C:\\Program Files (x86)\\Android\\android-sdk\\tools", //$NON-NLS-1$
		"C:\\Android\\android-sdk\\tools" }; //$NON-NLS-1$

	private SupportedPlatform platform;

	public PlatformService(SupportedPlatform platform) {
		this.platform = platform;
	}

	/**
	 * Precedence is instance scope, then default scope, then detection, so a stored value is
	 * returned without checking that the folder still holds the tool.
	 */
	public String getSDK() {
		String value = MobileCore.getInstanceScope().get(platform.getCordovaName(), null);
		if (value == null) {
			value = MobileCore.getDefaultScope().get(platform.getCordovaName(), null);
		}
		if (value == null) {
			return detectSdk();
		} else {
			return value;
		}
	}

	/**
	 * Returns the folder holding the tool found, not the tool path itself: which printing
	 * /opt/sdk/tools/android gives /opt/sdk/tools. Platforms with no case here for the current OS,
	 * such as WEB_MOBILE or ALL, get null.
	 */
	public String detectSdk() {
		if (EnvironmentUtils.isLinux() || EnvironmentUtils.isMacOSX()) {
			switch (platform) {
			case ANDROID:
				String android = perfromWhich("android"); //$NON-NLS-1$
				// A null or blank result means the lookup failed or printed nothing, so the fixed
				// Android folders are probed instead.
				if (android != null && !android.trim().isEmpty()) {
					File file = new File(android);
					return file.getParent();
				} else {
					for (String possiblePath : ANDROID_PATHS) {
						final String result = detectSdk(possiblePath);
						if (result != null) {
							return result;
						}
					}
				}
				break;
			case IOS:
				String xcodebuild = perfromWhich("xcodebuild"); //$NON-NLS-1$
				if (xcodebuild != null && !xcodebuild.trim().isEmpty()) {
					File file = new File(xcodebuild);
					return file.getParent();
				}
				break;
			case BLACKBERRY:
				String nativePackager = perfromWhich("blackberry-nativepackager"); //$NON-NLS-1$
				if (nativePackager != null && !nativePackager.trim().isEmpty()) {
					File file = new File(nativePackager);
					return file.getParent();
				}
				break;
			}
		}
		if (EnvironmentUtils.isWindows()) {
			switch (platform) {
			case ANDROID:
				String android = performWhere("android"); //$NON-NLS-1$
				// Output starting with INFO is treated the same as no match.
				if (android == null || android.startsWith("INFO") || android.isEmpty()) { //$NON-NLS-1$
					for (String possiblePath : ANDROID_PATHS) {
						final String result = detectSdk(possiblePath);
						if (result != null) {
							return result;
						}
					}
					break;
				}
				// performCommand joins output lines with '\n', and only the first match is used
				// when several are listed.
				String[] lines = android.split("\n"); //$NON-NLS-1$
				if (lines.length > 0) {
					File file = new File(lines[0]);
					return file.getParent();
				}
				break;
			case WINDOWS_PHONE:
			case WINDOWS_PHONE_8:
				String msbuild = performWhere("msbuild"); //$NON-NLS-1$
				if (msbuild == null || msbuild.startsWith("INFO") || msbuild.isEmpty()) { //$NON-NLS-1$
					for (String possiblePath : WP_PATHS) {
						final String result = detectSdk(possiblePath);
						if (result != null) {
							return result;
						}
					}
					break;
				}
				lines = msbuild.split("\n"); //$NON-NLS-1$
				if (lines.length > 0) {
					File file = new File(lines[0]);
					return file.getParent();
				}
				break;
			case BLACKBERRY:
				String nativePackager = performWhere("blackberry-nativepackager"); //$NON-NLS-1$
				// Unlike the other cases, empty output is not tested here, but it splits into one
				// empty line whose File has no parent, so null is still returned.
				if (nativePackager == null || nativePackager.startsWith("INFO")) { //$NON-NLS-1$
					break;
				}
				lines = nativePackager.split("\n"); //$NON-NLS-1$
				if (lines.length > 0) {
					File file = new File(lines[0]);
					return file.getParent();
				}
				break;
			}
		}
		return null;
	}

	/**
	 * True only when the folder directly contains this platform's tool file on the current OS.
	 */
	public boolean isValidPath(String path) {
		if (detectSdk(path) != null) {
			return true;
		}
		return false;
	}

	/**
	 * iOS paths are never persisted. flush writes the preference immediately, and a failure is
	 * only logged.
	 */
	public void setSDK(String path) {
		switch (platform) {
		case IOS:
			break;
		default:
			IEclipsePreferences prefs = MobileCore.getInstanceScope();
			prefs.put(platform.getCordovaName(), path);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				MobileCore.logError(e);
			}
		}
	}

	/**
	 * False when either the "platforms" folder or the platform's subfolder is absent.
	 */
	public boolean isAvailable(IProject project) {
		IFolder platformsFolder = project.getFolder(PLATFORMS_FOLDER);
		if (platformsFolder.exists()) {
			return platformsFolder.getFolder(platform.getCordovaName()).exists();
		}
		return false;
	}

	public IFolder getPlatformFolder(IProject project) {
		if (isAvailable(project)) {
			IFolder platformsFolder = project.getFolder(PLATFORMS_FOLDER);
			return platformsFolder.getFolder(platform.getCordovaName());
		} else {
			return null;
		}
	}

	/**
	 * -1 is the unknown-work total for the monitor. A CoreException from the delete is logged and
	 * done is still called.
	 */
	public void removePlatform(IProject project, IProgressMonitor monitor) {
		monitor.beginTask(MessageFormat.format(Messages.PlatformService_RemoveNative, platform.getName()), -1);
		IFolder platformsFolder = project.getFolder(PLATFORMS_FOLDER);
		if (platformsFolder.exists()) {
			try {
				platformsFolder.getFolder(platform.getCordovaName()).delete(true, monitor);
			} catch (CoreException e) {
				MobileCore.logError(e);
			}
		}
		monitor.done();
	}

	/**
	 * Checks for the platform's executable inside sdkPath (android.bat on Windows, android
	 * elsewhere) and returns that file's parent, which is sdkPath itself: "/x/tools" gives
	 * "/x/tools".
	 */
	private String detectSdk(String sdkPath) {
		if (EnvironmentUtils.isLinux() || EnvironmentUtils.isMacOSX()) {
			switch (platform) {
			case ANDROID:
				File androidFile = new File(sdkPath, "android"); //$NON-NLS-1$
				if (androidFile.exists()) {
					return androidFile.getParent();
				}
				break;
			case IOS:
				File xcodebuildFile = new File(sdkPath, "xcodebuild"); //$NON-NLS-1$
				if (xcodebuildFile.exists()) {
					return xcodebuildFile.getParent();
				}
				break;
			case BLACKBERRY:
				File nativePackagerFile = new File(sdkPath, "blackberry-nativepackager"); //$NON-NLS-1$
				if (nativePackagerFile.exists()) {
					return nativePackagerFile.getParent();
				}
				break;
			}
		}
		if (EnvironmentUtils.isWindows()) {
			switch (platform) {
			case ANDROID:
				File androidFile = new File(sdkPath, "android.bat"); //$NON-NLS-1$
				if (androidFile.exists()) {
					return androidFile.getParent();
				}
				break;
			case WINDOWS_PHONE:
			case WINDOWS_PHONE_8:
				File msBuild = new File(sdkPath, "MSBuild.exe"); //$NON-NLS-1$
				if (msBuild.exists()) {
					return msBuild.getParent();
				}
				break;
			case BLACKBERRY:
				File nativePackagerFile = new File(sdkPath, "blackberry-nativepackager"); //$NON-NLS-1$
				if (nativePackagerFile.exists()) {
					return nativePackagerFile.getParent();
				}
				break;
			}
		}
		return null;
	}

	/**
	 * An IOException is logged and turned into null, so the caller falls back to the candidate
	 * folders.
	 */
	private String perfromWhich(String name) {
		final String command = buildCommand("which", name); //$NON-NLS-1$
		try {
			return performCommand(command);
		} catch (IOException e) {
			MobileCore.logError(e);
		}
		return null;
	}

	private String performWhere(String name) {
		final String command = buildCommand("where", name); //$NON-NLS-1$
		try {
			return performCommand(command);
		} catch (IOException e) {
			MobileCore.logError(e);
		}
		return null;
	}

	/**
	 * Joins segments with single spaces and trims the trailing one: ("which", "android") gives
	 * "which android".
	 */
	private String buildCommand(String... segments) {
		StringBuilder result = new StringBuilder();
		for (String segment : segments) {
			result.append(segment);
			result.append(" "); //$NON-NLS-1$
		}
		return result.toString().trim();
	}

	/**
	 * Waits for the process to exit before reading its standard output; an interrupt is logged and
	 * yields null.
	 */
	private String performCommand(String command) throws IOException {
		final Process p = Runtime.getRuntime().exec(command);
		try {
			p.waitFor();
		} catch (InterruptedException e) {
			MobileCore.logError(e);
			return null;
		}
		final BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuilder result = new StringBuilder();
		String line = reader.readLine();
		while (line != null) {
			// keep output lines apart so callers can split them
			if (result.length() > 0) {
				result.append('\n');
			}
			result.append(line);
			line = reader.readLine();
		}
		return result.toString();
	}
}
