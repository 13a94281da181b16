package com.weldevex.php.remote.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * Told when resources of remote projects are added, removed or change their remote state, and when a
 * project is shared or no longer shared.
 */
public interface IResourceStateChangeListener {

	void resourcesAdded(IResource[] resources);

	void resourcesRemoved(IResource[] resources);

	/**
	 * Resources whose remote state changed, as opposed to those added or removed.
	 */
	void resourcesChanged2(IResource[] resources);

	void onProjectAdded(IProject project);

	void onProjectDeleted(IProject project);
}
