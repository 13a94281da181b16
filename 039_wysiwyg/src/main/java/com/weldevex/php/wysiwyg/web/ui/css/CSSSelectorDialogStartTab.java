/*
 * Builds the first page of the selector dialog, a chooser with one button per selector kind. Each
 * button calls selectTab with a fixed number, and selectTab asks the owning dialog to make that
 * page active. The numbers line up with the pages' getIndex values, such as 1 for the simple tab
 * and 5 for the sibling tab, while this page reports 0. The page builds no selector list of its
 * own, so it overrides the up/down/remove update and the insert-style section with empty bodies
 * and gives no description or example text.
 */
package com.weldevex.php.wysiwyg.web.ui.css;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CSSSelectorDialogStartTab extends CSSSelectorPage {
	
	protected String  STR_NAME = UIMessages.getString("CSSSelectorDialogStartTab.chooseSelectorTabTitle");  //$NON-NLS-1$

	public CSSSelectorDialogStartTab(CSSSelectorDialog dialog) {
		super(dialog);
	}

	/**
	 * createContents here builds no up/down/remove controls, so there is nothing to update.
	 */
	@Override
	protected void updateUpDownRemove() {
		
	}

	@Override
	public Composite createContents(Composite parent) {
		Composite compositeSimple = new Composite(parent, SWT.NULL);
		// numColumns stays at its default of one, so the prompt label and every button stack
		// vertically in creation order.
		GridLayout gridLayout = new GridLayout();
		
		gridLayout.verticalSpacing = 7;
		gridLayout.marginWidth = 7;
		gridLayout.marginHeight = 7;
		gridLayout.horizontalSpacing = 3;
		compositeSimple.setLayout(gridLayout);

		Label pleaseChooseTheLabel = new Label(compositeSimple, SWT.NONE);
		pleaseChooseTheLabel.setText(UIMessages.getString("CSSSelectorDialogStartTab.chooseSelectorTabDescr")); //$NON-NLS-1$

		Button simpleSelector = new Button(compositeSimple, SWT.NONE);
		simpleSelector
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// 1 is the index the simple tab returns from getIndex.
						selectTab(1);
					}
				});
		// FILL stretches each button to the single column's width, and the width hint keeps the
		// buttons at close to one common size.
		final GridData simpleSelectorGridData = new GridData(
				SWT.FILL, SWT.CENTER, false, false);
		simpleSelectorGridData.widthHint = 96;
		simpleSelector.setLayoutData(simpleSelectorGridData);
		simpleSelector.setText(UIMessages.getString("CSSSelectorDialogStartTab.simpleSelectorButtonTitle")); //$NON-NLS-1$

		Button classSelector = new Button(compositeSimple, SWT.NONE);
		classSelector
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						selectTab(2);
					}
				});
		final GridData classSelectorGridData = new GridData(
				SWT.FILL, SWT.CENTER, false, false);
		classSelectorGridData.widthHint = 95;
		classSelector.setLayoutData(classSelectorGridData);
		classSelector.setText(UIMessages.getString("CSSSelectorDialogStartTab.classSelectorButtonTitle")); //$NON-NLS-1$

		Button contextualSelector = new Button(compositeSimple, SWT.NONE);
		contextualSelector
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						selectTab(3);
					}
				});
		final GridData contextualSelectorGridData = new GridData(
				SWT.FILL, SWT.TOP, false, false);
		contextualSelectorGridData.widthHint = 95;
		contextualSelector.setLayoutData(contextualSelectorGridData);
		contextualSelector.setText(UIMessages.getString("CSSSelectorDialogStartTab.contextualSelectorButtonTitle")); //$NON-NLS-1$

		Button childSelector = new Button(compositeSimple, SWT.NONE);
		childSelector
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						selectTab(4);
					}
				});
		final GridData childSelectorGridData = new GridData(
				SWT.FILL, SWT.TOP, false, false);
		childSelectorGridData.widthHint = 95;
		childSelector.setLayoutData(childSelectorGridData);
		childSelector.setText(UIMessages.getString("CSSSelectorDialogStartTab.childSelectorButtonTitle")); //$NON-NLS-1$

		Button siblingSelector = new Button(compositeSimple, SWT.NONE);
		siblingSelector
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// 5 matches the sibling tab's getIndex.
						selectTab(5);
					}
				});
		final GridData siblingSelectorGridData = new GridData(
				SWT.FILL, SWT.TOP, false, false);
		siblingSelectorGridData.widthHint = 95;
		siblingSelector.setLayoutData(siblingSelectorGridData);
		siblingSelector.setText(UIMessages.getString("CSSSelectorDialogStartTab.siblingSelectorButtonTitle")); //$NON-NLS-1$

		Button advancedSelector = new Button(compositeSimple, SWT.NONE);
		advancedSelector
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						selectTab(6);
					}
				});
		final GridData advancedSelectorGridData = new GridData(
				SWT.FILL, SWT.TOP, false, false);
		advancedSelectorGridData.widthHint = 95;
		advancedSelector.setLayoutData(advancedSelectorGridData);
		advancedSelector.setText(UIMessages.getString("CSSSelectorDialogStartTab.advancedSelectorButtonTitle")); //$NON-NLS-1$
		return compositeSimple;
	}

	/**
	 * Takes one of the page numbers used by the buttons above, 1 to 6, and passes it unchanged to
	 * the dialog's setActivePage.
	 */
	protected void selectTab(int tabIndex) {
		getDialog().setActivePage(tabIndex);
	}

	/**
	 * Empty override: the chooser page adds nothing to the control it is given here.
	 */
	@Override
	protected void createInsertStyleIntoSection(Composite control) {
	}

	@Override
	protected int getIndex() {
		// Index 0, below every number the buttons pass to selectTab.
		return 0;
	}

	@Override
	protected String getPageDescription() {
        // The prompt label built in createContents is the only explanatory text on this page.
        return ""; //$NON-NLS-1$
    }

	@Override
	protected String getPageTitle() {
        return STR_NAME;
    }
	
	@Override
	protected String getPageName() {
        return STR_NAME;
    }

	@Override
	protected String getPageExample() {
        // The chooser page shows no sample rule.
        return ""; //$NON-NLS-1$
    }
	
}
