package com.weldevex.php.remote.utilities;

import com.weldevex.php.remote.core.IResourceStateChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * The listeners to the remote state of resources, and the events they are told.
 */
public class ResourceStateChangeListeners {

	private static final ResourceStateChangeListeners INSTANCE = new ResourceStateChangeListeners();

	/**
	 * Copy-on-write, so listeners may add or remove themselves during a notification. A loop sees
	 * the list as it was when it began.
	 */
	private final List<IResourceStateChangeListener> listeners = new CopyOnWriteArrayList<IResourceStateChangeListener>();

	public static ResourceStateChangeListeners getInstance() {
		return INSTANCE;
	}

	public void addListener(IResourceStateChangeListener listener) {
		// Adding the same listener twice makes it called twice.
		listeners.add(listener);
	}

	public void removeListener(IResourceStateChangeListener listener) {
		listeners.remove(listener);
	}

	public void resourcesAdded(IResource[] resources) {
		// Listeners are called in the order they were added, on the caller's thread. An exception
		// from one stops delivery to the rest.
		for (IResourceStateChangeListener listener : listeners) {
			listener.resourcesAdded(resources);
		}
	}

	public void resourcesRemoved(IResource[] resources) {
		for (IResourceStateChangeListener listener : listeners) {
			listener.resourcesRemoved(resources);
		}
	}

	public void resourcesChanged(IResource[] resources) {
		for (IResourceStateChangeListener listener : listeners) {
			listener.resourcesChanged2(resources);
		}
	}

	public void projectAdded(IProject project) {
		for (IResourceStateChangeListener listener : listeners) {
			listener.onProjectAdded(project);
		}
	}

	public void projectDeleted(IProject project) {
		for (IResourceStateChangeListener listener : listeners) {
			listener.onProjectDeleted(project);
		}
	}
}
