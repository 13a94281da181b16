/*
 * Stand-in for the Remote System Explorer (RSE) file subsystem, which no registry serves: what RSE
 * remembers of a workspace file, kept in the file's persistent properties.
 */
package org.eclipse.rse.subsystems.files.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class SystemIFileProperties {

	private final IResource resource;

	public SystemIFileProperties(IResource resource) {
		this.resource = resource;
	}

	/**
	 * Remembers the local modification stamp the file had when it was exported to that host and path.
	 */
	public void setModificationStampAtExport(String hostName, String remotePath, long stamp) throws CoreException {
		resource.setPersistentProperty(new QualifiedName("org.eclipse.rse.subsystems.files.core", //$NON-NLS-1$
				"export:" + hostName + ":" + remotePath), Long.toString(stamp)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
