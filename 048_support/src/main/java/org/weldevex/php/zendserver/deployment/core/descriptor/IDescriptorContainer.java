package org.weldevex.php.zendserver.deployment.core.descriptor;

/**
 * A project's deployment descriptor file and its model.
 */
public interface IDescriptorContainer {

	IDeploymentDescriptor getDescriptorModel();

	/**
	 * Writes the model to the file; a failure is logged.
	 */
	void save();
}
