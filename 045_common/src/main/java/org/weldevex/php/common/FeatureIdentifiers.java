package org.weldevex.php.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The optional features that some wizards need, each named by the plug-ins that make it up; a feature
 * counts as installed when all of them are.
 */
public enum FeatureIdentifiers {

	CVS("org.eclipse.team.cvs.core", "org.eclipse.team.cvs.ui"), //$NON-NLS-1$ //$NON-NLS-2$
	SVN("org.eclipse.team.svn.core", "org.eclipse.team.svn.ui"), //$NON-NLS-1$ //$NON-NLS-2$
	ADT("com.android.ide.eclipse.adt"); //$NON-NLS-1$

	private final Set<String> ids;

	private FeatureIdentifiers(String... ids) {
		// Keeps the given order, drops repeats, and cannot be changed through getName.
		this.ids = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(ids)));
	}

	/**
	 * Returns the plug-in ids of the feature.
	 */
	public Set<String> getName() {
		return ids;
	}
}
