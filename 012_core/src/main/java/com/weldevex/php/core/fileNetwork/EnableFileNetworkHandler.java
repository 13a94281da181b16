package com.weldevex.php.core.fileNetwork;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.php.internal.core.preferences.CorePreferencesSupport;

/**
 * Provides support for toggling the file network on a project level
 */
public class EnableFileNetworkHandler {

	private EnableFileNetworkHandler() {
		// prevent instantiation of class
	}

	/**
	 * Check if the File Network is enabled for the project of the given resource
	 * 
	 * @param resource
	 *            a project, or a file or folder of one
	 * @return true if the file network is enabled, false otherwise.
	 */
	public static final boolean isEnabled(IResource resource) {
		if (resource == null) {
			return false;
		}

		// The preference is a string, and Boolean.valueOf gives false for null or anything but
		// "true" in any case. A project with no stored value counts as disabled.
		return Boolean.valueOf(
				CorePreferencesSupport.getInstance().getPreferencesValue(
						"ENABLE_FN", null, resource.getProject()))
				.booleanValue();
	}

	/**
	 * Checks whether the File Network of the project of the provided resource
	 * is enabled or not.
	 * 
	 * @param resource
	 *            file resource
	 * @return True in case the File Network of the current file's project is
	 *         enabled. False otherwise.
	 * @throws IllegalArgumentException
	 *             In case the given argument is null.
	 */
	public static final boolean isEnabledForResource(IResource resource) {
		// Unlike isEnabled, which answers false for null, a null argument here throws.
		if (resource == null) {
			throw new IllegalArgumentException(
					"EnableFileNetworkHandler - resource is empty");
		}
		return isEnabled(resource.getProject());
	}

	/**
	 * Toggle the file network option for the specified project
	 * 
	 * @param newEnabled
	 *            is the option enabled
	 * @param project
	 *            the project that will get effected.
	 * @return true if the set succeeded, false otherwise
	 */
	public static final boolean setEnabled(boolean newEnabled, IProject project) {
		// Stores "true" or "false" as a project specific value under the same key that isEnabled
		// reads.
		return CorePreferencesSupport.getInstance()
				.setProjectSpecificPreferencesValue("ENABLE_FN",
						Boolean.toString(newEnabled), project);
	}

}
