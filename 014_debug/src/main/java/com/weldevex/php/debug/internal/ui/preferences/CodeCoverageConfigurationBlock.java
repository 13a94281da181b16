package com.weldevex.php.debug.internal.ui.preferences;

import com.weldevex.php.debug.internal.ui.DebugUIMessages;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.php.internal.ui.preferences.IPreferenceConfigurationBlock;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * The code coverage preference page's settings: the colors of covered lines and of lines not
 * covered, kept in the page's preference store.
 */
public class CodeCoverageConfigurationBlock implements IPreferenceConfigurationBlock {

	/**
	 * The page supplies the preference store, which is fetched anew at each call rather than kept.
	 */
	private final PreferencePage page;
	private ColorSelector coveredColor;
	private ColorSelector notCoveredColor;

	public CodeCoverageConfigurationBlock(PreferencePage page) {
		this.page = page;
	}

	public Control createControl(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(DebugUIMessages.CodeCoverageConfigurationBlock_1);
		// Two columns, so each selector sits to the right of its label.
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		coveredColor = createColorSelector(group, DebugUIMessages.CodeCoverageConfigurationBlock_2);
		notCoveredColor = createColorSelector(group, DebugUIMessages.CodeCoverageConfigurationBlock_3);
		return group;
	}

	private static ColorSelector createColorSelector(Composite parent, String label) {
		new Label(parent, SWT.NONE).setText(label);
		return new ColorSelector(parent);
	}

	public void initialize() {
		IPreferenceStore store = page.getPreferenceStore();
		// createControl must have run first, because the selectors are made there.
		coveredColor.setColorValue(PreferenceConverter.getColor(store, CodeCoveragePreferenceKeys.COVERED_LINE_COLOR));
		notCoveredColor.setColorValue(PreferenceConverter.getColor(store,
				CodeCoveragePreferenceKeys.NOT_COVERED_LINE_COLOR));
	}

	public void performOk() {
		IPreferenceStore store = page.getPreferenceStore();
		// The store is written only here. Until then, the selectors alone hold the choice.
		PreferenceConverter.setValue(store, CodeCoveragePreferenceKeys.COVERED_LINE_COLOR, coveredColor.getColorValue());
		PreferenceConverter.setValue(store, CodeCoveragePreferenceKeys.NOT_COVERED_LINE_COLOR,
				notCoveredColor.getColorValue());
	}

	public void performDefaults() {
		IPreferenceStore store = page.getPreferenceStore();
		// Shows the defaults without storing them; performOk stores whatever is shown.
		coveredColor.setColorValue(PreferenceConverter.getDefaultColor(store,
				CodeCoveragePreferenceKeys.COVERED_LINE_COLOR));
		notCoveredColor.setColorValue(PreferenceConverter.getDefaultColor(store,
				CodeCoveragePreferenceKeys.NOT_COVERED_LINE_COLOR));
	}

	public void dispose() {
	}
}
