package org.weldevex.php.zendserver.deployment.core.descriptor;

import org.eclipse.core.resources.IProject;

/**
 * Opens the deployment descriptors of projects.
 */
public class DescriptorContainerManager {

	public static final String DESCRIPTOR_PATH = "deployment.xml"; //$NON-NLS-1$

	private static final DescriptorContainerManager SERVICE = new DescriptorContainerManager();

	public static DescriptorContainerManager getService() {
		return SERVICE;
	}

	/**
	 * The descriptor of the project, read from its deployment.xml; a new, empty one when the file is
	 * missing or cannot be read.
	 */
	public IDescriptorContainer openDescriptorContainer(IProject project) {
		return new DescriptorContainer(project.getFile(DESCRIPTOR_PATH));
	}
}
