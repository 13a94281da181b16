/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: tells the
 * listeners of a key of a preference node when its value changes for their project: when the
 * project's own value changes, or when the workspace's value changes and the project has none of its
 * own.
 */
package org.eclipse.php.internal.core.preferences;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.jface.preference.IPreferenceStore;

public class PreferencesPropagator {

	private final String nodeQualifier;
	private final Map<String, List<IPreferencesPropagatorListener>> listeners = new ConcurrentHashMap<String, List<IPreferencesPropagatorListener>>();
	private final Set<IProject> projects = ConcurrentHashMap.newKeySet();

	PreferencesPropagator(String nodeQualifier, IPreferenceStore store) {
		this.nodeQualifier = nodeQualifier;
		store.addPropertyChangeListener(event -> {
			for (IPreferencesPropagatorListener listener : listeners(event.getProperty())) {
				IProject project = listener.getProject();
				if (project == null || !project.isAccessible()
						|| new ProjectScope(project).getNode(nodeQualifier).get(event.getProperty(), null) == null) {
					listener.preferencesEventOccured(new PreferencesPropagatorEvent(this, event.getOldValue(),
							event.getNewValue(), event.getProperty()));
				}
			}
		});
	}

	private List<IPreferencesPropagatorListener> listeners(String key) {
		return listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<IPreferencesPropagatorListener>());
	}

	public void addPropagatorListener(IPreferencesPropagatorListener listener, String key) {
		listeners(key).add(listener);
		IProject project = listener.getProject();
		if (project != null && projects.add(project)) {
			new ProjectScope(project).getNode(nodeQualifier).addPreferenceChangeListener(event -> {
				for (IPreferencesPropagatorListener l : listeners(event.getKey())) {
					if (project.equals(l.getProject())) {
						l.preferencesEventOccured(new PreferencesPropagatorEvent(this, event.getOldValue(),
								event.getNewValue(), event.getKey()));
					}
				}
			});
		}
	}

	public void removePropagatorListener(IPreferencesPropagatorListener listener, String key) {
		listeners(key).remove(listener);
	}
}
