/*
 * Resolves which JRE a PHP project uses, and converts JRE descriptions to and from the single
 * string kept in preferences. A project uses its own stored entry, or falls back to the workspace
 * default when its default flag is unset or true. The workspace default falls back in turn to the
 * running JVM's java.home and is then written to instance scope. Entries hold only name and
 * location, so parsed items carry a null version. The ForProject helpers wrap a project in a new
 * scope and working copy manager, then delegate.
 */
package com.weldevex.php.javabridge.core.manager.preferences;

import com.weldevex.php.javabridge.core.JavaBridgeCorePlugin;

import java.io.File;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.preferences.IWorkingCopyManager;
import org.eclipse.ui.preferences.WorkingCopyManager;

public class JREItem {

	private static final String EMPTY_STRING = "";
	public static final String DEFAULT_JRE_NAME = "System Default JRE";
	public static final String SEPARATOR = ";";
	/**
	 * Read once when the class is first loaded; getWorkspaceDefaultJRE reads the workspace default
	 * through this object rather than through the working copy manager.
	 */
	private static final Preferences preferences;

	static {
		preferences = JavaBridgeCorePlugin.getDefault()
				.getPluginPreferences();
	}

	public String name;
	public File location;
	public String version;

	public JREItem(String name, File location, String version) {
		this.name = name;
		this.location = location;
		this.version = version;
	}

	public JREItem(String name, String location) {
		this(name, new File(location), null);
	}

	public JREItem() {
		this(null, null, null);
	}

	public static JREItem getProjectJRE(ProjectScope projectScope,
			IWorkingCopyManager workingCopyManager) {
		JREItem jreItem = null;
		String jreItemString = PHPJavabridgePreferenceKeys.projectJreKey
				.getStoredValue(projectScope, workingCopyManager);
		// A missing entry, or a project marked as using the default, yields the workspace default
		// even when a project entry is stored.
		if (jreItemString == null || isDefaultJRE(projectScope, workingCopyManager)) {
			jreItem = getWorkspaceDefaultJRE(projectScope, workingCopyManager);
		} else {
			jreItem = JREItem.fromEntry(jreItemString);
		}
		return jreItem;
	}

	public static JREItem getWorkspaceDefaultJRE(ProjectScope projectScope,
			IWorkingCopyManager workingCopyManager) {

		JREItem jreItem = null;
		String jreItemString = preferences
				.getString(PHPJavabridgePreferenceKeys.workspaceDefaultJreKey
						.getName());
		// When nothing is stored, the JVM home becomes the default and is recorded under the
		// instance scope so later reads find it.
		if (jreItemString == null || jreItemString.length() == 0) {
			jreItem = createSystemDefaultJRE();
			PHPJavabridgePreferenceKeys.workspaceDefaultJreKey
					.setStoredValue(InstanceScope.INSTANCE, JREItem.toEntry(jreItem),
							workingCopyManager);
		} else {
			jreItem = JREItem.fromEntry(jreItemString);
		}
		return jreItem;
	}

	/**
	 * Returns the project's own JRE entry, or the workspace default when the project uses it.
	 */
	public static JREItem getProjectJREForProject(IProject project) {
		ProjectScope projectScope = new ProjectScope(project);
		IWorkingCopyManager workingCopyManager = new WorkingCopyManager();
		return getProjectJRE(projectScope, workingCopyManager);
	}

	public static boolean isDefaultJRE(ProjectScope projectScope,
			IWorkingCopyManager workingCopyManager) {

		String projectIsDefaultJavaBridgeJREString = PHPJavabridgePreferenceKeys.projectIsDefaultJreKey
				.getStoredValue(projectScope, workingCopyManager);
		// An absent or empty flag counts as true, so projects with no setting use the workspace
		// default; any stored text other than true, ignoring case, gives false.
		if (projectIsDefaultJavaBridgeJREString == null
				|| EMPTY_STRING.equals(projectIsDefaultJavaBridgeJREString))
			projectIsDefaultJavaBridgeJREString = Boolean.TRUE.toString();

		boolean projectIsDefaultJavaBridgeJRE = Boolean
				.valueOf(projectIsDefaultJavaBridgeJREString);
		return projectIsDefaultJavaBridgeJRE;
	}

	public static boolean isDefaultJREForProject(IProject project) {
		ProjectScope projectScope = new ProjectScope(project);
		IWorkingCopyManager workingCopyManager = new WorkingCopyManager();
		return isDefaultJRE(projectScope, workingCopyManager);
	}

	public static String parseVersion(String jreHomeDirName) {
		String version = "";
		// Takes the first three single digits joined by dots, e.g. "jre1.8.0_202" gives "1.8.0";
		// with no match the version stays empty.
		String v = "\\d\\.\\d\\.\\d";
		Pattern pVersion = Pattern.compile(v);
		Matcher m = pVersion.matcher(jreHomeDirName);
		if (m.find()) {
			version = m.group();
		}
		return version;
	}

	public static JREItem createSystemDefaultJRE() {
		JREItem jreItem = null;
		String javaHome = System.getProperty("java.home");
		if (javaHome != EMPTY_STRING) {
			jreItem = new JREItem(DEFAULT_JRE_NAME, javaHome);
			jreItem.version = parseVersion(javaHome);
		}
		return jreItem;
	}

	public static String resolveLocation(JREItem jreItem,
			ProjectScope projectScope, IWorkingCopyManager workingCopyManager) {

		String location = null;
		boolean isDefaultJRE = isDefaultJRE(projectScope, workingCopyManager);
		// For default-JRE projects the passed item is not read, so it may be null there; otherwise
		// its location must be non-null.
		if (isDefaultJRE) {
			location = getWorkspaceDefaultJRE(projectScope, workingCopyManager).location
					.getAbsolutePath();
		} else {
			location = jreItem.location.getAbsolutePath();
		}
		return location;
	}

	public static String resolveLocationForProject(JREItem jreItem,
			IProject project) {
		ProjectScope projectScope = new ProjectScope(project);
		IWorkingCopyManager workingCopyManager = new WorkingCopyManager();
		return resolveLocation(jreItem, projectScope, workingCopyManager);
	}

	/**
	 * Produces e.g. "System Default JRE;/opt/jre"; the version is dropped, and fromEntry splits
	 * this back on the same separator.
	 */
	public static String toEntry(JREItem entry) {
		return entry.name + SEPARATOR + entry.location;
	}

	public static JREItem fromEntry(String jreEntry) {
		String[] jreParts = jreEntry.split(SEPARATOR);
		// Only the first two parts are used; a string without the separator has no second part and
		// throws ArrayIndexOutOfBoundsException.
		return new JREItem(jreParts[0], jreParts[1]);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((location == null) ? 0 : location.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		// version is not used by hashCode
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		JREItem other = (JREItem) obj;
		if (location == null) {
			if (other.location != null) {
				return false;
			}
		} else if (!location.equals(other.location)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		// version isn't used by equals
		return true;
	}

	/*
	 * Compares JRE items by name, ignoring case.
	 */
	public static class JreItemComparator implements Comparator {

		/**
		 * Names are lowercased before comparing, so "jdk" and "JDK" compare as equal; a null name
		 * throws NullPointerException.
		 */
		public int compare(Object a, Object b) {
			int result = 0;
			String string1 = ((JREItem) a).name;
			String string2 = ((JREItem) b).name;
			result = string1.toLowerCase().compareTo(string2.toLowerCase());
			return result;
		}

	}
}
