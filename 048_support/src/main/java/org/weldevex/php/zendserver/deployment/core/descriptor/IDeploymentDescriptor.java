package org.weldevex.php.zendserver.deployment.core.descriptor;

/**
 * The model of an application's deployment descriptor (deployment.xml).
 */
public interface IDeploymentDescriptor {

	/**
	 * Sets the folder, relative to the project, of the scripts that run at deployment.
	 */
	void setScriptsRoot(String scriptsRoot);
}
