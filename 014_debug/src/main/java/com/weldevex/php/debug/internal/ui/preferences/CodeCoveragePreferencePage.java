/*
 * Preference page for code coverage settings whose controls come from
 * CodeCoverageConfigurationBlock. It reads the plugin's preference store and sets its help id and
 * description.
 */
package com.weldevex.php.debug.internal.ui.preferences;

import com.weldevex.php.debug.internal.ui.DebugUIMessages;
import com.weldevex.php.debug.ui.DebugUiPlugin;

import org.eclipse.php.internal.ui.preferences.AbstractConfigurationBlockPreferencePage;
import org.eclipse.php.internal.ui.preferences.IPreferenceConfigurationBlock;
import org.eclipse.wst.sse.ui.internal.preferences.OverlayPreferenceStore;

public class CodeCoveragePreferencePage extends AbstractConfigurationBlockPreferencePage {

	public CodeCoveragePreferencePage() {
		// Hides the Restore Defaults and Apply buttons for this page.
		noDefaultAndApplyButton();
	}

	@Override
	protected IPreferenceConfigurationBlock createConfigurationBlock(
			OverlayPreferenceStore overlayPreferenceStore) {
		// The block is built from the page itself, not from the overlay store passed in.
		return new CodeCoverageConfigurationBlock(this);
	}

	@Override
	protected String getHelpId() {
		// The help id is a page address rather than a context id.
		return "http://help.example/content/code_coverage.htm?zs"; //$NON-NLS-1$
	}

	@Override
	protected void setDescription() {
		String description = DebugUIMessages.CodeCoveragePreferencePage_0;
		setDescription(description);
	}

	@Override
	protected void setPreferenceStore() {
		setPreferenceStore(DebugUiPlugin.getDefault().getPreferenceStore());
	}
}
