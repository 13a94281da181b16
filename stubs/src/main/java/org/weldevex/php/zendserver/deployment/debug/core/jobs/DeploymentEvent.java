/*
 * Stand-in for the application server deployment plug-ins, which are not to be had: only the members
 * this project calls. The descriptor is a plain deployment.xml in the project, read and written with
 * the JDK DOM.
 */
package org.weldevex.php.zendserver.deployment.debug.core.jobs;

/** A finished deployment: the project that was deployed and the URL it is served under. */
public class DeploymentEvent {
	private final String projectName;
	private final String baseUrl;

	public DeploymentEvent(String projectName, String baseUrl) {
		this.projectName = projectName;
		this.baseUrl = baseUrl;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getBaseUrl() {
		return baseUrl;
	}
}
