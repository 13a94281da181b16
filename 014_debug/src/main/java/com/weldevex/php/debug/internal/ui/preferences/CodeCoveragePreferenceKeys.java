package com.weldevex.php.debug.internal.ui.preferences;

import com.weldevex.php.debug.ui.DebugUiPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;

/**
 * The code coverage preferences of the debugger UI plug-in: the colors of the lines that a run
 * covered and of the ones it did not.
 */
public class CodeCoveragePreferenceKeys {

	/**
	 * Keys in the UI plug-in's preference store. Renaming them loses the colours users have saved.
	 */
	public static final String COVERED_LINE_COLOR = "codeCoverageCoveredLineColor"; //$NON-NLS-1$
	public static final String NOT_COVERED_LINE_COLOR = "codeCoverageNotCoveredLineColor"; //$NON-NLS-1$

	public static void initializeDefaultValues() {
		IPreferenceStore store = DebugUiPlugin.getDefault().getPreferenceStore();
		// Pale green for covered lines and pale red for lines not covered. Stored values take
		// precedence over these.
		PreferenceConverter.setDefault(store, COVERED_LINE_COLOR, new RGB(204, 255, 204));
		PreferenceConverter.setDefault(store, NOT_COVERED_LINE_COLOR, new RGB(255, 210, 210));
	}
}
