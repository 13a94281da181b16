/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.ui.preferences.PHPTemplateStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The page that chooses the code template of a new PHP file: "Use template" and the templates of
 * the page's context type.
 */
public class NewPhpTemplatesWizardPage extends WizardPage {

	protected Button fUseTemplateButton;
	protected String fLastSelectedTemplateName;
	private org.eclipse.swt.widgets.List templateList;
	private java.util.List<String[]> templates;

	public NewPhpTemplatesWizardPage() {
		super("NewPhpTemplatesWizardPage"); //$NON-NLS-1$
		setTitle("PHP File Templates"); //$NON-NLS-1$
		setDescription("Choose a template for the new file"); //$NON-NLS-1$
	}

	protected String getTemplateContextTypeId() {
		return "php_new_file_context"; //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		fUseTemplateButton = new Button(composite, SWT.CHECK);
		fUseTemplateButton.setText("Use template"); //$NON-NLS-1$
		templateList = new org.eclipse.swt.widgets.List(composite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		templateList.setLayoutData(new GridData(GridData.FILL_BOTH));
		templates = PHPTemplateStore.getTemplates(getTemplateContextTypeId());
		for (String[] t : templates) {
			templateList.add(t[0]);
		}
		fUseTemplateButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				enableTemplates();
			}
		});
		setControl(composite);
		loadLastSavedPreferences();
	}

	/** Selects the template last chosen; none by default. */
	protected void loadLastSavedPreferences() {
		enableTemplates();
	}

	/** Enables the template list as "Use template" is checked, and selects the last template. */
	protected void enableTemplates() {
		templateList.setEnabled(fUseTemplateButton.getSelection());
		int i = templateList.indexOf(fLastSelectedTemplateName == null ? "" : fLastSelectedTemplateName); //$NON-NLS-1$
		if (i >= 0) {
			templateList.select(i);
		}
	}

	private String[] selectedTemplate() {
		if (templates == null) {
			templates = PHPTemplateStore.getTemplates(getTemplateContextTypeId());
			for (String[] t : templates) {
				if (t[0].equals(fLastSelectedTemplateName)) {
					return t;
				}
			}
			return null;
		}
		if (!fUseTemplateButton.getSelection() || templateList.getSelectionIndex() < 0) {
			return null;
		}
		return templates.get(templateList.getSelectionIndex());
	}

	/** The chosen template filled for the file; an empty file's text without one. */
	public PHPTemplateStore.CompiledTemplate compileTemplate(String containerName, String fileName) {
		String[] t = selectedTemplate();
		return PHPTemplateStore.compileTemplate(t == null ? "<?php\n${cursor}\n" : t[1], containerName, fileName); //$NON-NLS-1$
	}
}
