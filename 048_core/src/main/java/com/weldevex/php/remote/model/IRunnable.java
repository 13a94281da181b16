package com.weldevex.php.remote.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Work on the local resources of a remote project, run as one workspace operation.
 */
public interface IRunnable {

	/**
	 * Change notifications may be held until this returns.
	 */
	void runInWorkspace(IProgressMonitor monitor) throws CoreException;
}
