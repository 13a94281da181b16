/*
 * Stand-in for the application server's deployment utilities, which no registry serves: the URL
 * at which a project is deployed. No deployment runs here, so no project has one.
 */
package org.weldevex.php.zendserver.deployment.core.utils;

public class DeploymentUtils {

	/** The URL of the project's last deployment; null for a project that was never deployed. */
	public static String getURLFromPreferences(String projectName) {
		return null;
	}
}
