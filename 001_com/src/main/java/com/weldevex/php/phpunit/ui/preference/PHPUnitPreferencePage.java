package com.weldevex.php.phpunit.ui.preference;

import com.weldevex.php.phpunit.PHPUnitMessages;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/** The PHPUnit preference page: runner port, report folder, coverage and XML log defaults. */
public class PHPUnitPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public static final String ID = "com.weldevex.php.phpunit.ui.preference.PHPUnitPreferencePage"; //$NON-NLS-1$

	public PHPUnitPreferencePage() {
		// GRID lays each field editor out on its own row of a grid.
		super(GRID);
		setDescription(PHPUnitMessages.PHPUnitPreferencePage_Description);
	}

	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		// The page stores to the same instance scope and qualifier that PHPUnitPreferenceKeys
		// reads, so saved values apply at once.
		IPreferenceStore store = new ScopedPreferenceStore(InstanceScope.INSTANCE, PHPUnitPreferenceKeys.QUALIFIER);
		// These defaults only drive what the page shows and what Restore Defaults sets.
		// PHPUnitPreferenceKeys falls back to its own constants when reading, so the two must
		// agree.
		store.setDefault(PHPUnitPreferenceKeys.PORT, PHPUnitPreferenceKeys.DEFAULT_PORT);
		store.setDefault(PHPUnitPreferenceKeys.REPORT_OUTPUT_DIRECTORY,
				PHPUnitPreferenceKeys.getDefaultReportOutputDirectory());
		store.setDefault(PHPUnitPreferenceKeys.CODE_COVERAGE, PHPUnitPreferenceKeys.DEFAULT_CODE_COVERAGE);
		store.setDefault(PHPUnitPreferenceKeys.LOG_XML, PHPUnitPreferenceKeys.DEFAULT_LOG_XML);
		return store;
	}

	@Override
	protected void createFieldEditors() {
		IntegerFieldEditor port = new IntegerFieldEditor(PHPUnitPreferenceKeys.PORT,
				PHPUnitMessages.PHPUnitPreferencePage_Port, getFieldEditorParent());
		// This is the same range getPort accepts, so the page refuses a port that would otherwise
		// fall back to the default.
		port.setValidRange(1, 65535);
		addField(port);
		addField(new DirectoryFieldEditor(PHPUnitPreferenceKeys.REPORT_OUTPUT_DIRECTORY,
				PHPUnitMessages.PHPUnitPreferencePage_Reports, getFieldEditorParent()));
		addField(new BooleanFieldEditor(PHPUnitPreferenceKeys.CODE_COVERAGE,
				PHPUnitMessages.PHPUnitPreferencePage_Coverage, getFieldEditorParent()));
		addField(new BooleanFieldEditor(PHPUnitPreferenceKeys.LOG_XML,
				PHPUnitMessages.PHPUnitPreferencePage_LogXml, getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {
	}
}
