/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: the
 * preferences propagator of each preference node.
 */
package org.eclipse.php.internal.core.preferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferencePropagatorFactory {

	private static final Map<String, PreferencesPropagator> PROPAGATORS = new ConcurrentHashMap<String, PreferencesPropagator>();

	/**
	 * @param nodeQualifier the node of the preferences in the workspace and in each project
	 * @param store the workspace's preferences of that node
	 */
	public static PreferencesPropagator getPreferencePropagator(String nodeQualifier, IPreferenceStore store) {
		return PROPAGATORS.computeIfAbsent(nodeQualifier, q -> new PreferencesPropagator(q, store));
	}
}
