/*
 * Shows a tabbed selector editor in which each CSSSelectorPage becomes one TabItem whose data
 * points back to the page, and a tab-selection listener keeps currentPage in step with the user's
 * choice. postCreatePages must run before getCurrentPage, performFinish or performCancel, because
 * it sets the dialog and fills the page list. Finishing copies the current page's selectors into
 * the dialog. Cancelling marks the dialog cancelled and sets empty selector text.
 */
package com.weldevex.php.wysiwyg.web.ui.css;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class CSSSelectorWizard {
	private CSSSelectorDialog dialog;
	private ArrayList pages;
	private CSSSelectorPage currentPage;
	private TabFolder tabs;

	public CSSSelectorWizard(Composite composite) {
		pages = new ArrayList();
		tabs = new TabFolder(composite, SWT.NONE);
		tabs.setSize(600, 300);
		tabs.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The item's data is the page that addPage stored with setData, so this cast holds
				// for every tab this class creates.
				CSSSelectorWizard.this.currentPage = (CSSSelectorPage) e.item
						.getData();
			}// widgetSelected
		});

	}

	public boolean performFinish() {
		dialog.isCancelled = false;
		CSSSelectorPage tabBase = getCurrentPage();
		// getSelectors returns null and sets isCancelled back to true when the dialog's active
		// page is the start index, overriding the false set just above.
		dialog.setSelectorText(tabBase.getSelectors());
		return true;
	}

	public boolean performCancel() {
		dialog.isCancelled = true;
		dialog.setSelectorText(""); //$NON-NLS-1$
		return true;
	}

	/**
	 * returns the selected page, the first page if none was selected yet
	 */
	CSSSelectorPage getCurrentPage() {

		if (currentPage == null) {
			// With an empty page list (postCreatePages not yet called) ArrayList.get(0) throws
			// IndexOutOfBoundsException.
			currentPage = (CSSSelectorPage) pages.get(0);
		}
		return currentPage;
	}

	/**
	 * creates all selector pages as tabs
	 */
	public void postCreatePages(CSSSelectorDialog dialog) {
		this.dialog = dialog;
		// showPage selects the tab at page.getIndex(), so this order must keep each tab's position
		// equal to its page index, from INDEX_START (0) through INDEX_ADVANCED (6).
		addPage(new CSSSelectorDialogStartTab(dialog));
		addPage(new CSSSelectorDialogSimpleTab(dialog));
		addPage(new CSSSelectorDialogClassTab(dialog));
		addPage(new CSSSelectorDialogContextualTab(dialog));
		addPage(new CSSSelectorDialogChildTab(dialog));
		addPage(new CSSSelectorDialogSiblingTab(dialog));
		addPage(new CSSSelectorDialogAdvancedTab(dialog));
	}

	private void addPage(CSSSelectorPage tab) {
		pages.add(tab);
		TabItem item = new TabItem(tabs, SWT.NONE);
		// The page's control is created with the TabFolder as parent, which TabItem.setControl
		// requires.
		tab.createControl(tabs);
		item.setControl(tab.getControl());
		item.setText(tab.getPageTitle());
		item.setData(tab);

	}

	public CSSSelectorPage[] getPages() {
		return (CSSSelectorPage[]) pages
				.toArray(new CSSSelectorPage[] {});
	}

	public void showPage(CSSSelectorPage page) {
		int index;
		index = page.getIndex();
		// SWT's setSelection does not fire selection events, so the tracking listener never runs
		// here and currentPage has to be assigned directly.
		tabs.setSelection(index);
		currentPage = page;
	}

	public void addSelectionListener(SelectionListener listener) {
		tabs.addSelectionListener(listener);
	}

}
