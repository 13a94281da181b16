package com.weldevex.php.remote.utilities;

import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.team.core.TeamException;

/**
 * Keeps the remote state of local resources and tells the listeners of its changes.
 */
public class EclipseSynchronizer {

	/**
	 * Created eagerly, so every caller shares one instance.
	 */
	private static final EclipseSynchronizer INSTANCE = new EclipseSynchronizer();

	public static EclipseSynchronizer getInstance() {
		return INSTANCE;
	}

	public void resourceAdded(IResource resource) {
		// Each call wraps one resource in a one-element array.
		ResourceStateChangeListeners.getInstance().resourcesAdded(new IResource[] { resource });
	}

	public void resourceRemoved(IResource resource) {
		ResourceStateChangeListeners.getInstance().resourcesRemoved(new IResource[] { resource });
	}

	/**
	 * Forgets the remote state of the project, and of all it holds when deep.
	 */
	public void flush(IProject project, boolean deep, IProgressMonitor monitor) throws TeamException {
		// Drops the base bytes, after which the resources read as never sent.
		// ResourceStateChangeListeners are not told here.
		FileSystemSubscriber.getInstance().getSynchronizer().flush(project,
				deep ? IResource.DEPTH_INFINITE : IResource.DEPTH_ZERO);
	}
}
