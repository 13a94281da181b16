/*
 * Generates the iOS native project: it runs the inherited template-copy step, then initializes the
 * Cordova library. When the project is new rather than overridden, it also adds the iOS nature and
 * copies the mobile project's www folder into a www folder at the project root. readVariables
 * fills the iOS placeholder tokens. The user name comes from the config author or the system user,
 * and the creation date and year come from the current clock. It also supplies the bundle
 * identifier, the version values and the library path. The company name is kept in the
 * project-scoped preference node, so a value given once is reused by later builds that supply
 * none.
 */
package com.weldevex.php.ccm.core.builders;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.MobileProjectUtils;
import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.model.IAuthor;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.core.ios.CordovaLibInitializer;
import com.weldevex.php.ccm.core.ios.IOSProjectData;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class IOSProjectBuilder extends AbstractProjectBuilder {

	private static final String COMPANY_NAME_KEY = "companyName";
	private static final String NATIVE_BUILDER = "com.weldevex.php.ccm.core.IOSNativeBuilder"; //$NON-NLS-1$
	private static final String RESOURCES_FOLDER = "resources/projects/ios"; //$NON-NLS-1$

	private static final String COMPANY_ID = "%COMPANY_ID%"; //$NON-NLS-1$
	private static final String CREATION_YEAR = "%CREATION_YEAR%"; //$NON-NLS-1$
	private static final String COMPANY_NAME = "%COMPANY_NAME%"; //$NON-NLS-1$
	private static final String CREATION_DATE = "%CREATION_DATE%"; //$NON-NLS-1$
	private static final String USER_NAME = "%USER_NAME%"; //$NON-NLS-1$
	private static final String CORDOVA_LIB_PATH = "%CORDOVA_LIB_PATH%"; //$NON-NLS-1$

	private IOSProjectData data;

	public IOSProjectBuilder(IProject project, IProject mobileProject, IOSProjectData data, IProgressMonitor monitor) {
		super(RESOURCES_FOLDER, project, mobileProject, monitor, MobileCore.getDefault().getBundle());
		this.data = data;
	}

	@Override
	public void createContent() throws IOException, CoreException {
		super.createContent();
		// Runs on every call, including overrides, unlike the nature and www steps below.
		CordovaLibInitializer.initialize(monitor);

		if (!isOverride()) {
			// Nature, www folder creation and copy happen only for a new project; members() throws
			// CoreException if the mobile project has no www folder.
			MobileProjectUtils.addNatureToProject(project, "com.weldevex.php.ccm.core.IOSNature", monitor); //$NON-NLS-1$
			IFolder wwwFolder = project.getFolder("www"); //$NON-NLS-1$
			if (!wwwFolder.exists()) {
				wwwFolder.create(true, true, monitor);
			}
			IResource[] members = mobileProject.getFolder("www").members(); //$NON-NLS-1$
			copyFiles(members, wwwFolder, true);
		}
	}

	@Override
	protected String getBuilderId() {
		return NATIVE_BUILDER;
	}

	@Override
	protected void readVariables() {
		super.readVariables();
		variables.put("%PROJECT_NAME%", data.getProjectName()); //$NON-NLS-1$
		variables.put(USER_NAME, getUsername());
		variables.put(CREATION_DATE, getDate());
		// A given company name is stored in the project preferences for later runs. Without one,
		// the stored value is read back, falling back to the author or system user name.
		String companyName = data.getCompanyName();
		if (companyName != null) {
			setCompanyName(companyName);
		} else {
			companyName = getCompanyName();
		}
		variables.put(COMPANY_NAME, companyName);
		variables.put(CREATION_YEAR, getYear());
		// The bundle identifier from the project data fills the company-id token.
		variables.put(COMPANY_ID, data.getBundleIdentifier());

		IWidget widget = getModel();
		String ver = widget.getVersion();
		variables.put("%VERSION%", ver); //$NON-NLS-1$

		String verCode = widget.getVersionCode();
		variables.put("%VERSION_CODE%", verCode); //$NON-NLS-1$

		// The library path is read when variables are collected, from the CordovaLibInitializer
		// class.
		variables.put(CORDOVA_LIB_PATH, CordovaLibInitializer.getPath());
	}

	@Override
	protected SupportedPlatform getPlatform() {
		return SupportedPlatform.IOS;
	}

	/**
	 * Year of the current moment in the default time zone, as a decimal string.
	 */
	private String getYear() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	private String getDate() {
		// Two-digit month, day and year separated by slashes, in the default time zone.
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy"); //$NON-NLS-1$
		Date date = new Date();
		return dateFormat.format(date);
	}

	private String getUsername() {
		String result = null;
		IWidget widget = getModel();
		// The author element's value wins; when there is no author or its value is null, the JVM's
		// user.name property is used.
		Object author = widget.getChild(ConfigFeature.AUTHOR);
		if (author != null) {
			result = ((IAuthor) author).getValue();
		}
		return result != null ? result : System.getProperty("user.name"); //$NON-NLS-1$
	}

	private void setCompanyName(String name) {
		// Writes into the project-scoped node and flushes at once; a flush failure is only logged,
		// so project creation continues.
		IEclipsePreferences prefs = new ProjectScope(project).getNode("com.weldevex.php.ccm.core"); //$NON-NLS-1$
		prefs.put(COMPANY_NAME_KEY, name);
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			MobileCore.logError(e);
		}
	}

	private String getCompanyName() {
		IEclipsePreferences prefs = new ProjectScope(project).getNode("com.weldevex.php.ccm.core"); //$NON-NLS-1$
		// The fallback user name is computed on every call, even when a stored company name
		// exists.
		return prefs.get(COMPANY_NAME_KEY, getUsername());
	}
}
