/*
 * Stand-in for the application server deployment plug-ins, which are not to be had: only the members
 * this project calls.
 */
package org.weldevex.php.zendserver.deployment.core.debugger;

import java.net.URL;

/**
 * What a deployment to the application server is about: the deployed project and the URL it is
 * served at.
 */
public interface IDeploymentHelper {

	String getProjectName();

	URL getBaseURL();
}
