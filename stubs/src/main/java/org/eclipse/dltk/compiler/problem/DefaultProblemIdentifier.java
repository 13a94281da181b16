/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler problems, which no registry serves: only
 * the members this project calls.
 */
package org.eclipse.dltk.compiler.problem;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Writes a problem identifier as "contributor#name" (as markers keep it), and reads it back through the
 * factories registered for the contributor at org.eclipse.dltk.core.problemFactory.
 */
public class DefaultProblemIdentifier {

	public static String encode(IProblemIdentifier identifier) {
		return identifier.contributor() + '#' + identifier.name();
	}

	/** The identifier that the text names; null if no registered factory knows it. */
	public static IProblemIdentifier decode(String text) {
		int hash = text.indexOf('#');
		if (hash < 0) {
			return null;
		}
		String namespace = text.substring(0, hash);
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.dltk.core.problemFactory")) { //$NON-NLS-1$
			if (namespace.equals(element.getAttribute("namespace"))) { //$NON-NLS-1$
				try {
					return ((IProblemIdentifierFactory) element.createExecutableExtension("class")) //$NON-NLS-1$
							.valueOf(text.substring(hash + 1));
				} catch (IllegalArgumentException | CoreException e) {
					// another factory of the namespace may know it
				}
			}
		}
		return null;
	}
}
