/*
 * Stand-in for the application server deployment plug-ins, which are not to be had: only the members
 * this project calls. The descriptor is a plain deployment.xml in the project, read and written with
 * the JDK DOM.
 */
package org.weldevex.php.zendserver.deployment.core.descriptor;

public interface IDescriptorContainer {
	IDeploymentDescriptor getDescriptorModel();

	void save();
}
