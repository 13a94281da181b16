/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: told by a
 * preferences propagator when the value of a key changes for its project.
 */
package org.eclipse.php.internal.core.preferences;

import org.eclipse.core.resources.IProject;

public interface IPreferencesPropagatorListener {

	void preferencesEventOccured(PreferencesPropagatorEvent event);

	/** The project whose value the listener follows; null for the workspace's only. */
	IProject getProject();
}
