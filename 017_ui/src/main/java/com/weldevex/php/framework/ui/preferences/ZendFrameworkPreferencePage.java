/*
 * Builds the preference page that edits the output and framework settings whose defaults
 * PreferenceInitializer sets, using JFace field editors bound to the plugin's preference store.
 * The constructor attaches the store. createFieldEditors lays out the editors in a grid under
 * section labels. propertyChange keeps the width and output-limit number fields enabled only while
 * their checkboxes are ticked. performOk calls savePluginPreferences before handing over to the
 * base class.
 */
package com.weldevex.php.framework.ui.preferences;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;
import com.weldevex.php.framework.ui.window.FloatingInputWindow;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class ZendFrameworkPreferencePage extends FieldEditorPreferencePage
		implements
			IWorkbenchPreferencePage {

	private ColorFieldEditor commandColorEditor;
	private ColorFieldEditor messageColorEditor;
	private ColorFieldEditor errorColorEditor;
	private BooleanFieldEditor showOnMessageEditor;
	private BooleanFieldEditor frameworkCaEditor;
	private BooleanFieldEditor limitOutputEditor;
	private BooleanFieldEditor wrapEditor;
	private IntegerFieldEditor highWaterMarkEditor;
	private IntegerFieldEditor widthEditor;

	public ZendFrameworkPreferencePage() {
		// In GRID style the editors share a column grid, and the section labels span both columns
		// to take a full row.
		super(FieldEditorPreferencePage.GRID);
		// The store is attached here, before createFieldEditors runs, so the editors load from and
		// store into the plugin's store.
		IPreferenceStore store = FrameworkUiPlugin.getInstance().getPreferenceStore();
		setPreferenceStore(store);
	}

	@Override
	protected void createFieldEditors() {
		boolean toggled = Messages.toggled;
		Composite p = getFieldEditorParent();
		
		createLabel(p, Messages.getString("ZendFrameworkPreferencePage.1"));
		final IPreferenceStore store = getPreferenceStore();
		
		wrapEditor = new BooleanFieldEditor("pc_wrap",
				Messages.getString("ZendFrameworkPreferencePage.2"), p);
		addField(wrapEditor);
		
		widthEditor = new IntegerFieldEditor("pc_width",
				Messages.getString("ZendFrameworkPreferencePage.3"), p);
		// A value outside 80 to 2147483646 marks the editor invalid, and the page then refuses OK.
		widthEditor.setValidRange(80, 2147483646);
		addField(widthEditor);
		// The initial enabled state is read from the store, because the editors have not loaded
		// their values yet and propertyChange fires only on later edits.
		widthEditor.setEnabled(store.getBoolean("pc_wrap"), p);
		
		limitOutputEditor = new BooleanFieldEditor("pc_limit_output",
				Messages.getString("ZendFrameworkPreferencePage.4"), p);
		addField(limitOutputEditor);
		
		highWaterMarkEditor = new IntegerFieldEditor("pc_high_water_mark",
				Messages.getString("ZendFrameworkPreferencePage.5"), p);
		// The output limit must be at least 1000; a smaller value makes the page invalid.
		highWaterMarkEditor.setValidRange(1000, 2147483646);
		addField(highWaterMarkEditor);
		highWaterMarkEditor.setEnabled(store.getBoolean("pc_limit_output"), p);
		
		showOnMessageEditor = new BooleanFieldEditor("pc_show_on_message",
				Messages.getString("ZendFrameworkPreferencePage.6"), p);
		addField(showOnMessageEditor);
		
		createLabel(p, Messages.getString("ZendFrameworkPreferencePage.7"));
		// Color editors are made through createColorEditor so that each one is tied to this page
		// and its store.
		commandColorEditor = createColorEditor("pc_command_color",
				Messages.getString("ZendFrameworkPreferencePage.8"), p);
		addField(commandColorEditor);

		messageColorEditor = createColorEditor("pc_message_color",
				Messages.getString("ZendFrameworkPreferencePage.9"), p);
		addField(messageColorEditor);
		
		errorColorEditor = createColorEditor("pc_error_color",
				Messages.getString("ZendFrameworkPreferencePage.10"), p);
		addField(errorColorEditor);
		
		createLabel(p, Messages.getString("ZendFrameworkPreferencePage.11"));
		frameworkCaEditor = new BooleanFieldEditor("fw_ca",
				Messages.getString("ZendFrameworkPreferencePage.0"), p);
		addField(frameworkCaEditor);
		
		// The dialog font is applied after all editors exist, so that it reaches every child of
		// the parent.
		Dialog.applyDialogFont(p);
		// Links the page to its context help entry.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
				"org.weldevex.php.help.zend_framework_integration");
		if (toggled) {
			FloatingInputWindow.swapFlag++;	
		}
		
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		// Both checkboxes are re-read on every property change, whichever editor fired it. For
		// example, unticking the output limit disables the limit field right away.
		highWaterMarkEditor.setEnabled(limitOutputEditor.getBooleanValue(), getFieldEditorParent());
		widthEditor.setEnabled(wrapEditor.getBooleanValue(), getFieldEditorParent());		
	}
	
	/**
	 * Adds a left-aligned label that spans both grid columns and fills the row, used as a section
	 * heading.
	 */
	private Label createLabel(Composite p, String text) {
		Label l = new Label(p, SWT.LEFT);
		l.setText(text);
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gd);
		return l;
	}

	private ColorFieldEditor createColorEditor(String preference,
			String text, Composite composite) {
		ColorFieldEditor result = new ColorFieldEditor(preference, text, composite);
		// Linking the editor to the page lets it report validity and error messages to this page.
		result.setPreferencePage(this);
		result.setPreferenceStore(getPreferenceStore());
		return result;
	}

	/**
	 * Nothing is done with the workbench, since the store is already set in the constructor.
	 */
	public void init(IWorkbench workbench) {
	}

	@Override
	public boolean performOk() {
		// Plugin preferences are saved first, and then the base class stores each editor's value.
		FrameworkUiPlugin.getInstance().savePluginPreferences();
		return super.performOk();
	}
}
