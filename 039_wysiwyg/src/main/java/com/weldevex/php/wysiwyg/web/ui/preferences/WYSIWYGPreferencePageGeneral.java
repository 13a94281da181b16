/*
 * Builds an Eclipse preference page that shows the WYSIWYG editor's settings as seven check boxes
 * and one digit-only text field, arranged in five titled groups. createContents reads each current
 * value from the WYSIWYGPreferenceManager singleton into a widget. performDefaults overwrites the
 * widgets with the manager's defaults, and performApply and performOk both copy every widget back
 * to the manager through saveSettings. The widgets are kept in fields that only createContents
 * assigns, so the other handlers rely on it having run first. A main method shows the page's
 * controls in a plain shell for manual testing.
 */
package com.weldevex.php.wysiwyg.web.ui.preferences;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Settings are exchanged with WYSIWYGPreferenceManager under fixed string keys; every key read in
 * createContents is written back under the same name in saveSettings.
 */
public class WYSIWYGPreferencePageGeneral extends PreferencePage implements
		IWorkbenchPreferencePage {
	
	/**
	 * Each check box mirrors one boolean manager key: it is loaded in createContents, reset in
	 * performDefaults and stored in saveSettings.
	 */
	private Button saveImagesWhenSavingPages;
	private Button saveJavaScriptInSeparateFiles;
	private Button saveCSSInSeparateFiles;
	/**
	 * Bound to the AUTO_FORMAT_INSERTED_CODE key.
	 */
	private Button mantainTableLayout;
	private Button showTabbedPropertyViewsWhenInsertingElements;
	private Button useCSSInsteadHTML;
	private Button dropCharmapSymbols;
	/**
	 * Holds LIGHTEN_DARKEN_STEP as raw text; the manager gets exactly what the field shows, with
	 * no parsing to a number here.
	 */
	private Text lightenDarkenStep;

	public WYSIWYGPreferencePageGeneral() {
		super();
	}

	public WYSIWYGPreferencePageGeneral(String title) {
		super(title);
	}

	public WYSIWYGPreferencePageGeneral(String title, ImageDescriptor image) {
		super(title, image);
	}

	/**
	 * Builds a one-column grid whose rows are the five groups, in the order they are created, and
	 * seeds every widget from the manager's current values.
	 */
	protected Control createContents(Composite parent) {
		WYSIWYGPreferenceManager manager = WYSIWYGPreferenceManager.getInstance();
		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.horizontalSpacing = 5;
		gridLayout.verticalSpacing = 5;
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		composite.setLayout(gridLayout);
		
		// Each group spans its grid cell through SWT.FILL alignment but does not grab extra space,
		// so the page keeps its packed size.
		Group groupSavingOrPublishingPages = new Group(composite, SWT.NONE);		
		groupSavingOrPublishingPages.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.savingOrPublishingPagesGroupTitle")); //$NON-NLS-1$
		groupSavingOrPublishingPages.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		
		GridLayout gridLayout2 = new GridLayout(1, true);
		gridLayout2.horizontalSpacing = 5;
		gridLayout2.verticalSpacing = 5;
		gridLayout2.marginHeight = 5;
		gridLayout2.marginWidth = 5;
		groupSavingOrPublishingPages.setLayout(gridLayout2);
	
		saveImagesWhenSavingPages = new Button(groupSavingOrPublishingPages,SWT.CHECK);
		saveImagesWhenSavingPages.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.saveImagesLabel")); //$NON-NLS-1$
		saveImagesWhenSavingPages.setSelection(manager.getBooleanValue("SAVE_IMAGES_WHEN_SAVING_PAGES")); //$NON-NLS-1$
		saveImagesWhenSavingPages.setLayoutData(new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false));		
		
		saveJavaScriptInSeparateFiles = new Button(groupSavingOrPublishingPages,SWT.CHECK);
		saveJavaScriptInSeparateFiles.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.alwaysSaveJavaScriptLabel")); //$NON-NLS-1$
		saveJavaScriptInSeparateFiles.setSelection(manager.getBooleanValue("SAVE_JAVA_SCRIPT_IN_SEPARATE_FILES")); //$NON-NLS-1$
		saveJavaScriptInSeparateFiles.setLayoutData(new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false));	
		// Disabled boxes still show the stored value and are still saved by saveSettings, so their
		// setting only changes if performDefaults resets the selection before an apply or OK.
		saveJavaScriptInSeparateFiles.setEnabled(false);
		
		saveCSSInSeparateFiles = new Button(groupSavingOrPublishingPages,SWT.CHECK);
		saveCSSInSeparateFiles.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.alwaysSaveCSSLabel")); //$NON-NLS-1$
		saveCSSInSeparateFiles.setSelection(manager.getBooleanValue("SAVE_CSS_IN_SEPARATE_FILES")); //$NON-NLS-1$
		saveCSSInSeparateFiles.setLayoutData(new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false));
		saveCSSInSeparateFiles.setEnabled(false);
		
		Group groupTableEditing = new Group(composite, SWT.NONE);
		groupTableEditing.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.editingGroupTitle")); //$NON-NLS-1$
		groupTableEditing.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		
		// A vertical row layout stacks the two editing check boxes one above the other.
		RowLayout tableEditingRowLayout = new RowLayout(SWT.VERTICAL);
		tableEditingRowLayout.spacing = 5;
		tableEditingRowLayout.marginBottom = 5;
		tableEditingRowLayout.marginHeight = 5;
		tableEditingRowLayout.marginLeft = 5;
		tableEditingRowLayout.marginWidth = 5;					
		groupTableEditing.setLayout(tableEditingRowLayout);

		mantainTableLayout = new Button(groupTableEditing,SWT.CHECK);
		mantainTableLayout.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.autoformatLabel")); //$NON-NLS-1$
		mantainTableLayout.setSelection(manager.getBooleanValue("AUTO_FORMAT_INSERTED_CODE")); //$NON-NLS-1$

		showTabbedPropertyViewsWhenInsertingElements = new Button(groupTableEditing,SWT.CHECK);
		showTabbedPropertyViewsWhenInsertingElements.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.showPropertiesLabel")); //$NON-NLS-1$
		showTabbedPropertyViewsWhenInsertingElements.setSelection(manager.getBooleanValue("SHOW_TABBED_PROPERTY_VIEWS_WHEN_INSERTING_ELEMENTS")); //$NON-NLS-1$

		Group groupCSS = new Group(composite, SWT.NONE);
		groupCSS.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.cssEditingGroupTitle")); //$NON-NLS-1$
		groupCSS.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		// A horizontal row layout with a single check box; further options added here would line
		// up beside it.
		RowLayout groupCSSRowLayout = new RowLayout(SWT.HORIZONTAL);
		groupCSSRowLayout.spacing = 5;
		groupCSSRowLayout.marginBottom = 5;
		groupCSSRowLayout.marginHeight = 5;
		groupCSSRowLayout.marginLeft = 5;
		groupCSSRowLayout.marginWidth = 5;					
		groupCSS.setLayout(groupCSSRowLayout);
			
		useCSSInsteadHTML = new Button(groupCSS,SWT.CHECK);
		useCSSInsteadHTML.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.useCSSLabel")); //$NON-NLS-1$
		useCSSInsteadHTML.setSelection(manager.getBooleanValue("USE_CSS_INSTEAD_HTML")); //$NON-NLS-1$
		// Runs on every toggle but warns only when the box has just been cleared; the change
		// itself is kept, and it is stored only when the page is applied or confirmed.
		useCSSInsteadHTML.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
				if (!useCSSInsteadHTML.getSelection()) {
					MessageDialog.openWarning(getShell(),UIMessages.getString("WYSIWYGPreferencePageGeneral.depricationWarningDialogTitle"), UIMessages.getString("WYSIWYGPreferencePageGeneral.depricationWarningDialogText"));
				}
			}
		});		
			
		Group groupCharactersMap = new Group(composite, SWT.NONE);
		groupCharactersMap.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.charMapGroupTitle")); //$NON-NLS-1$
		groupCharactersMap.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		RowLayout groupCharactersMapRowLayout = new RowLayout(SWT.VERTICAL);
		groupCharactersMapRowLayout.spacing = 5;
		groupCharactersMapRowLayout.marginBottom = 5;
		groupCharactersMapRowLayout.marginHeight = 5;
		groupCharactersMapRowLayout.marginLeft = 5;
		groupCharactersMapRowLayout.marginWidth = 5;					
		groupCharactersMap.setLayout(groupCharactersMapRowLayout);
			
		dropCharmapSymbols = new Button(groupCharactersMap,SWT.CHECK);
		dropCharmapSymbols.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.dropCodesLabel")); //$NON-NLS-1$
		dropCharmapSymbols.setSelection(manager.getBooleanValue("DROP_CHARMAP_SYMBOLS")); //$NON-NLS-1$

		Group groupCSSPaletteEditor = new Group(composite, SWT.NONE);
		groupCSSPaletteEditor.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.cssPaletteEditorGroupTitle")); //$NON-NLS-1$
		groupCSSPaletteEditor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		// Two columns put the label and its text field side by side on one row.
		GridLayout groupCSSPaletteEditorLayout = new GridLayout(2, false);
		groupCSSPaletteEditorLayout.horizontalSpacing = 5;
		groupCSSPaletteEditorLayout.verticalSpacing = 5;
		groupCSSPaletteEditorLayout.marginBottom = 5;
		groupCSSPaletteEditorLayout.marginHeight = 5;
		groupCSSPaletteEditorLayout.marginLeft = 5;
		groupCSSPaletteEditorLayout.marginWidth = 5;					
		groupCSSPaletteEditor.setLayout(groupCSSPaletteEditorLayout);
			
		Label lightenDarkenStepLabel = new Label(groupCSSPaletteEditor, SWT.NONE);
		lightenDarkenStepLabel.setText(UIMessages.getString("WYSIWYGPreferencePageGeneral.lightenDarkenStepLabel")); //$NON-NLS-1$

		lightenDarkenStep = new Text(groupCSSPaletteEditor, SWT.BORDER);
		// The step is loaded as a string, so whatever text the manager holds appears unchanged in
		// the field.
		lightenDarkenStep.setText(manager.getStringValue("LIGHTEN_DARKEN_STEP")); //$NON-NLS-1$
		// Only digits may be typed into the step field
		lightenDarkenStep.addVerifyListener(new VerifyListener() {
			// e.text is the text about to be inserted. A deletion carries empty text, so the loop
			// does not run and the edit passes. Typing "5" passes, but pasting "1a" is rejected as
			// a whole because one non-digit sets doit to false. The field can therefore be
			// emptied, and saveSettings would store that empty text.
			public void verifyText(VerifyEvent e) {
				char[] s = e.text.toCharArray();
				for (int i = 0; i < s.length; i++) {
					if (!Character.isDigit(s[i])) {
						e.doit = false;
						return;
					}
				}
			}
		});
		// Width hint of 32 pixels; -1 equals SWT.DEFAULT, so the height comes from the control.
		lightenDarkenStep.setLayoutData(new GridData(32,-1));

		return composite;
	}

	/**
	 * Gives the page the workbench plugin's store, yet the settings on this page are read and
	 * written through the manager, not through that store.
	 */
	public void init(IWorkbench workbench) {
        setPreferenceStore(WorkbenchPlugin.getDefault().getPreferenceStore());		
	}
	
	@Override
	protected void performDefaults() {
		// Only the widgets change here; the manager's stored values stay untouched until Apply or
		// OK calls saveSettings.
		WYSIWYGPreferenceManager manager = WYSIWYGPreferenceManager.getInstance();
		
		saveImagesWhenSavingPages.setSelection(manager.getBooleanDefault("SAVE_IMAGES_WHEN_SAVING_PAGES"));
		saveJavaScriptInSeparateFiles.setSelection(manager.getBooleanDefault("SAVE_JAVA_SCRIPT_IN_SEPARATE_FILES"));
		saveCSSInSeparateFiles.setSelection(manager.getBooleanDefault("SAVE_CSS_IN_SEPARATE_FILES"));
		mantainTableLayout.setSelection(manager.getBooleanDefault("AUTO_FORMAT_INSERTED_CODE"));
		showTabbedPropertyViewsWhenInsertingElements.setSelection(manager.getBooleanDefault("SHOW_TABBED_PROPERTY_VIEWS_WHEN_INSERTING_ELEMENTS"));
		useCSSInsteadHTML.setSelection(manager.getBooleanDefault("USE_CSS_INSTEAD_HTML"));
		dropCharmapSymbols.setSelection(manager.getBooleanDefault("DROP_CHARMAP_SYMBOLS"));
		lightenDarkenStep.setText(manager.getStringDefault("LIGHTEN_DARKEN_STEP"));
		
		// Called after the widgets are reset so the base page finishes its own default handling
		// last.
		super.performDefaults();
	}	
	
	@Override
	protected void performApply() {
		// The values are saved before the base class handles Apply.
		saveSettings();						
		super.performApply();
	}

	@Override
	public boolean performOk() {
		// Saves before returning the base result; the page closes only if super.performOk returns
		// true, yet the values are already in the manager by then.
		saveSettings();
		
		return super.performOk();
	}	
	
	/**
	 * Writes all eight values in one pass, disabled boxes included, so the manager always receives
	 * the full state shown on the page.
	 */
	private void saveSettings() {
		WYSIWYGPreferenceManager manager = WYSIWYGPreferenceManager.getInstance();

		manager.setBooleanValue("SAVE_IMAGES_WHEN_SAVING_PAGES", saveImagesWhenSavingPages.getSelection());
		manager.setBooleanValue("SAVE_JAVA_SCRIPT_IN_SEPARATE_FILES", saveJavaScriptInSeparateFiles.getSelection());
		manager.setBooleanValue("SAVE_CSS_IN_SEPARATE_FILES", saveCSSInSeparateFiles.getSelection());
		manager.setBooleanValue("AUTO_FORMAT_INSERTED_CODE", mantainTableLayout.getSelection());
		manager.setBooleanValue("SHOW_TABBED_PROPERTY_VIEWS_WHEN_INSERTING_ELEMENTS", showTabbedPropertyViewsWhenInsertingElements.getSelection());
		manager.setBooleanValue("USE_CSS_INSTEAD_HTML", useCSSInsteadHTML.getSelection());
		manager.setBooleanValue("DROP_CHARMAP_SYMBOLS", dropCharmapSymbols.getSelection());	
		manager.setStringValue("LIGHTEN_DARKEN_STEP", lightenDarkenStep.getText());	
	}	
	
	/**
	 * Runs createContents directly on a bare shell, with no workbench and without calling init.
	 * The page's own widgets are never made, so only the groups created here appear.
	 */
	public static void main(String[] args) {
		final Display display = new Display();
		final Shell shell = new Shell();

		GridLayout gridLayout = new GridLayout(1, true);

		shell.setLayout(gridLayout);
		shell.setText("WYSIWIG Property Page Test");
		// Only the no-argument constructor is used, so the page has no title or image in this
		// test.
		final WYSIWYGPreferencePageGeneral n = new WYSIWYGPreferencePageGeneral();
		n.createContents(shell);

		shell.pack();
		shell.open();
		shell.setActive();
		shell.setFocus();

		// Standard SWT event loop: it dispatches pending events and sleeps when none are queued,
		// until the shell is closed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		if (!shell.isDisposed()) {
			shell.close();
		}
	}
	
	
}
