/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) execution environments, which no registry serves:
 * only the members this project calls. The stand-in knows the local environment only.
 */
package org.eclipse.dltk.core.environment;

import org.eclipse.dltk.core.IModelElement;

/** Gives the environment of a project: always the local one. */
public class EnvironmentManager {
	public static final IEnvironment LOCAL = new IEnvironment() {
		public String getId() {
			return "org.eclipse.dltk.core.environment.localEnvironment"; //$NON-NLS-1$
		}

		public boolean isLocal() {
			return true;
		}
	};

	/**
	 * Ignores the element; DLTK gives the project's configured environment.
	 */
	public static IEnvironment getEnvironment(IModelElement element) {
		return LOCAL;
	}
}
