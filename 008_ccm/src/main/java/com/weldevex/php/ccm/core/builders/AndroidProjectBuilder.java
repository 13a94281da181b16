package com.weldevex.php.ccm.core.builders;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.android.AndroidProjectData;
import com.weldevex.php.ccm.core.android.AndroidSdk;
import com.weldevex.php.ccm.core.config.AvailableFeature;
import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.PhonegapPreference;
import com.weldevex.php.ccm.core.config.model.IPhonegapFeature;
import com.weldevex.php.ccm.core.config.model.IPreference;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class AndroidProjectBuilder extends AbstractProjectBuilder {

	private static final String NATIVE_BUILDER = "com.weldevex.php.ccm.core.AndroidNativeBuilder"; //$NON-NLS-1$
	private static final String ASSETS_FOLDER = "assets"; //$NON-NLS-1$
	private static final String RESOURCES_FOLDER = "resources/projects/android"; //$NON-NLS-1$

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * Placeholder tokens in the Android templates; readVariables maps each one to a generated
	 * value.
	 */
	private static final String MIN_MAX_SDK = "%MIN_MAX_SDK%"; //$NON-NLS-1$
	private static final String ANDROID_INSTALL_LOCATION = "%ANDROID_INSTALL_LOCATION%"; //$NON-NLS-1$
	private static final String USES_PERMISSIONS = "%USES_PERMISSIONS%"; //$NON-NLS-1$
	private static final String APPLICATION_NAME = "%APPLICATION_NAME%"; //$NON-NLS-1$
	private static final String PACKAGE_PATH = "%PACKAGE_PATH%"; //$NON-NLS-1$
	private static final String PACKAGE_NAME = "%PACKAGE_NAME%";

	/**
	 * Both SDK attribute fragments below begin with a space, so they can fill {0} and {1} directly
	 * after the element name.
	 */
	private static final String SDK_PATTERN = "\t<uses-sdk{0}{1}/>"; //$NON-NLS-1$
	private static final String PERMISSION_PATTERN = "\t<uses-permission android:name=\"android.permission.{0}\" />"; //$NON-NLS-1$
	private static final String INSTALL_LOCATION_PATTERN = "android:installLocation=\"{0}\""; //$NON-NLS-1$

	private static final String MAX_SDK_PATTERN = " android:maxSdkVersion=\"{0}\""; //$NON-NLS-1$
	private static final String MIN_SDK_PATTERN = " android:minSdkVersion=\"{0}\""; //$NON-NLS-1$

	private AndroidProjectData data;

	public AndroidProjectBuilder(IProject project, IProject mobileProject, AndroidProjectData data, IProgressMonitor monitor) {
		super(RESOURCES_FOLDER, project, mobileProject, monitor, MobileCore.getDefault().getBundle());
		this.data = data;
	}

	@Override
	public void createContent() throws IOException, CoreException {
		// The SDK set-up runs before the inherited content creation and only for a new project, so
		// overriding an existing project leaves its SDK set-up untouched.
		if (!isOverride()) {
			AndroidSdk.getService().initProject(project, data.getTarget());
		}
		super.createContent();

		if (!isOverride()) {
			// The www copy happens only on creation; assets is created if missing (force and local
			// both true) so the copy has a parent folder.
			IFolder assetsFolder = project.getFolder(ASSETS_FOLDER);
			if (!assetsFolder.exists()) {
				assetsFolder.create(true, true, monitor);
			}
			IFolder wwwFolder = assetsFolder.getFolder("www"); //$NON-NLS-1$
			// members() throws CoreException if the mobile project has no www folder, which aborts
			// createContent.
			IResource[] members = mobileProject.getFolder("www").members(); //$NON-NLS-1$
			copyFiles(members, wwwFolder, true);
		}
	}

	@Override
	protected void readVariables() {
		super.readVariables();
		variables.put("%PROJECT_NAME%", data.getProjectName()); //$NON-NLS-1$

		// Blank or missing package names fall back to the project name; see formatPackageName for
		// the derivation.
		String packageName = formatPackageName(data.getPackageName(), data.getProjectName());
		variables.put(PACKAGE_NAME, packageName);
		// The package path is the package with dots turned into slashes, e.g. "com.example.app"
		// becomes "com/example/app".
		variables.put(PACKAGE_PATH, packageName.replace('.', '/'));
		// A null application name falls back to the mobile project's own name, but an empty string
		// is kept as is.
		String appName = data.getApplicationName() != null ? data.getApplicationName() : mobileProject.getName();
		variables.put(APPLICATION_NAME, appName);

		IWidget widget = getModel();
		String ver = widget.getVersion();
		variables.put("%VERSION%", ver); //$NON-NLS-1$

		String verCode = widget.getVersionCode();
		variables.put("%VERSION_CODE%", verCode); //$NON-NLS-1$

		String permissions = getPermissions();
		variables.put(USES_PERMISSIONS, permissions);

		// The result is a complete installLocation attribute, or an empty string when the config
		// has no such preference.
		String installLocation = getPreference(INSTALL_LOCATION_PATTERN, PhonegapPreference.INSTALL_LOCATION);
		variables.put(ANDROID_INSTALL_LOCATION, installLocation);

		variables.put(MIN_MAX_SDK, getMinMaxSdk());
	}

	@Override
	protected String getBuilderId() {
		return NATIVE_BUILDER;
	}

	@Override
	protected SupportedPlatform getPlatform() {
		return SupportedPlatform.ANDROID;
	}

	/**
	 * Collects the Android permissions of every config feature known to AvailableFeature, in
	 * first-seen order and without duplicates. For example, Camera then Capture gives CAMERA,
	 * WRITE_EXTERNAL_STORAGE, RECORD_AUDIO. Unknown features and features without permissions add
	 * nothing. Lines are separated by newlines with no trailing newline, and no features yields an
	 * empty string.
	 */
	private String getPermissions() {
		StringBuilder result = new StringBuilder();
		List<String> permissions = new ArrayList<String>();
		IWidget widget = getModel();
		List<Object> features = widget.getChildren(ConfigFeature.FEATURE);
		for (Object object : features) {
			IPhonegapFeature feature = (IPhonegapFeature) object;
			AvailableFeature f = AvailableFeature.byName(feature.getName());
			if (f != null) {
				String[] androidPermissions = f.getAndroidPermissions();
				if (androidPermissions != null) {
					for (String permission : androidPermissions) {
						if (!permissions.contains(permission)) {
							permissions.add(permission);
						}
					}
				}
			}
		}
		for (int i = 0; i < permissions.size(); i++) {
			result.append(MessageFormat.format(PERMISSION_PATTERN, permissions.get(i)));
			if (i < permissions.size() - 1) {
				result.append("\n"); //$NON-NLS-1$
			}
		}
		return result.toString() == null ? EMPTY_STRING : result.toString();
	}

	/**
	 * With min "8" and no max the result is a tab, then <uses-sdk android:minSdkVersion="8"/>;
	 * with neither bound it is empty, so the placeholder disappears.
	 */
	private String getMinMaxSdk() {
		String minSdk = data.getMinSdk();
		String maxSdk = data.getMaxSdk();
		String pattern = SDK_PATTERN;

		String minSdkValue = minSdk != null ? MessageFormat.format(MIN_SDK_PATTERN, minSdk) : EMPTY_STRING;
		String maxSdkValue = maxSdk != null ? MessageFormat.format(MAX_SDK_PATTERN, maxSdk) : EMPTY_STRING;

		if (minSdk == null && maxSdk == null) {
			return ""; //$NON-NLS-1$
		}
		return MessageFormat.format(pattern, minSdkValue, maxSdkValue);
	}

	/**
	 * Formats the value of the first matching preference into the given one-argument pattern; an
	 * absent preference yields an empty string.
	 */
	private String getPreference(String pattern, PhonegapPreference preference) {
		IPreference pref = getPreference(preference);
		if (pref != null) {
			return MessageFormat.format(pattern, pref.getValue());
		}
		return EMPTY_STRING;
	}

	/**
	 * Linear scan of the config's preference elements, returning the first whose name maps to the
	 * requested enum constant, or null.
	 */
	private IPreference getPreference(PhonegapPreference preference) {
		IWidget widget = getModel();
		List<Object> preferences = widget.getChildren(ConfigFeature.PREFERENCE);
		for (Object object : preferences) {
			IPreference pref = (IPreference) object;
			if (PhonegapPreference.byName(pref.getName()) == preference) {
				return pref;
			}
		}
		return null;
	}

	/**
	 * Example with no package name and project "My App": it becomes "My App", has no dot so gains
	 * ".My App", then lowercases to "my app.my app". Finally the spaces become dots, giving
	 * "my.app.my.app". A dotted name such as "Com.Example" only loses its case.
	 */
	private String formatPackageName(String packageName, String defaultValue) {
		if (packageName == null || packageName.trim().isEmpty()) {
			packageName = defaultValue;
		}
		packageName = packageName.trim();
		if (packageName.split("\\.").length == 1) { //$NON-NLS-1$
			packageName += "." + defaultValue; //$NON-NLS-1$
		}
		packageName = packageName.toLowerCase();
		return packageName.replace(' ', '.');
	}
}
