package com.weldevex.php.ccm.core.cordova;

import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.ConfigManager;
import com.weldevex.php.ccm.core.config.CorePlugin;
import com.weldevex.php.ccm.core.config.IConfigContainer;
import com.weldevex.php.ccm.core.config.model.IModelObject;
import com.weldevex.php.ccm.internal.core.cordova.CordovaPlugin;

import org.eclipse.core.resources.IProject;

/**
 * Helpers of Cordova projects.
 */
public class ProjectUtils {

	/**
	 * The plugin for a config.xml feature name: a core plugin by its label, any other by the
	 * name itself.
	 */
	public static ICordovaPlugin createCordovaPlugin(String name) {
		CorePlugin corePlugin = CorePlugin.byName(name);
		// A core plugin takes its label in place of the feature name; other names stay as they
		// are.
		return new CordovaPlugin(corePlugin != null ? corePlugin.getLabel() : name);
	}

	/**
	 * The application name in the project's config.xml; the project's name when config.xml names
	 * none.
	 */
	public static String getName(IProject project) {
		IConfigContainer container = ConfigManager.getService().openConfigContainer(project);
		Object name = container != null ? container.getConfigModel().getChild(ConfigFeature.NAME) : null;
		String value = name != null ? ((IModelObject) name).get(ConfigFeature.NAME_VALUE) : null;
		// An empty or blank name falls back to the project's name; a found name is trimmed.
		return value != null && !value.trim().isEmpty() ? value.trim() : project.getName();
	}

	/**
	 * The name as a Java class name, which the Android activity of the application takes: the
	 * characters a class name may not hold are dropped, and one that may not start it gets a "_"
	 * before it, so "My App-2" gives "MyApp2" and "2go" gives "_2go".
	 */
	public static String convertToClassName(String name) {
		StringBuilder result = new StringBuilder();
		for (char c : name.toCharArray()) {
			// isJavaIdentifierPart also accepts ignorable characters, such as controls, which are
			// dropped here.
			if (Character.isJavaIdentifierPart(c) && !Character.isIdentifierIgnorable(c)) {
				result.append(c);
			}
		}
		// A name with nothing left, such as "!!!", gives "_".
		if (result.length() == 0 || !Character.isJavaIdentifierStart(result.charAt(0))) {
			result.insert(0, '_');
		}
		return result.toString();
	}
}
