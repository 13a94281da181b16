/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.preferences;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The PHP core preferences (node org.eclipse.php.core): a project's own value of a key, else the
 * workspace's.
 */
public class CorePreferencesSupport {

	private static final String NODE = "org.eclipse.php.core"; //$NON-NLS-1$
	private static final CorePreferencesSupport INSTANCE = new CorePreferencesSupport();

	public static CorePreferencesSupport getInstance() {
		return INSTANCE;
	}

	/**
	 * The project's own value of the key, else the workspace's, else the given default.
	 */
	public String getPreferencesValue(String key, String defaultValue, IProject project) {
		String value = project == null ? null : new ProjectScope(project).getNode(NODE).get(key, null);
		return value != null ? value : InstanceScope.INSTANCE.getNode(NODE).get(key, defaultValue);
	}

	/** Stores the project's own value of the key; false when it could not be saved. */
	public boolean setProjectSpecificPreferencesValue(String key, String value, IProject project) {
		IEclipsePreferences node = new ProjectScope(project).getNode(NODE);
		node.put(key, value);
		try {
			node.flush();
			return true;
		} catch (BackingStoreException e) {
			return false;
		}
	}
}
