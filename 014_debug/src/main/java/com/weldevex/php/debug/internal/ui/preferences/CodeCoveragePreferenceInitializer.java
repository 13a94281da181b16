/*
 * Supplies defaults for the code coverage preferences by delegating to CodeCoveragePreferenceKeys.
 */
package com.weldevex.php.debug.internal.ui.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class CodeCoveragePreferenceInitializer extends AbstractPreferenceInitializer {
	public void initializeDefaultPreferences() {
		CodeCoveragePreferenceKeys.initializeDefaultValues();
	}
}
