/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.util.project.observer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;

/** Tells the observers of a project, once, when it is closed or deleted. */
public class ProjectRemovedObserversAttacher {

	private static ProjectRemovedObserversAttacher instance;
	private final Map<IProject, List<IProjectClosedObserver>> observers = new ConcurrentHashMap<IProject, List<IProjectClosedObserver>>();

	public static synchronized ProjectRemovedObserversAttacher getInstance() {
		if (instance == null) {
			instance = new ProjectRemovedObserversAttacher();
		}
		return instance;
	}

	private ProjectRemovedObserversAttacher() {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(event -> {
			List<IProjectClosedObserver> list = observers.remove(event.getResource());
			if (list != null) {
				list.forEach(IProjectClosedObserver::closed);
			}
		}, IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);
	}

	public void addProjectClosedObserver(IProject project, IProjectClosedObserver observer) {
		observers.computeIfAbsent(project, p -> new CopyOnWriteArrayList<IProjectClosedObserver>()).add(observer);
	}
}
