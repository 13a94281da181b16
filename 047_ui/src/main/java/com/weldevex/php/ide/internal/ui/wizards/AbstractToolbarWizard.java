package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A wizard whose pages start with a toolbar of its pages: the page's own is checked, and choosing
 * another shows it. A wizard of one page has no toolbar.
 */
public abstract class AbstractToolbarWizard extends Wizard implements IToolbarWizard {

	@Override
	public void createToolbarArea(Composite parent, String pageName) {
		IWizardPage[] pages = getPages();
		// A single page needs no navigation, so nothing is added.
		if (pages.length < 2) {
			return;
		}
		ToolBar toolbar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
		toolbar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		for (IWizardPage page : pages) {
			ToolItem item = new ToolItem(toolbar, SWT.RADIO);
			// Falls back to the page name when the page has no title.
			item.setText(page.getTitle() != null ? page.getTitle() : page.getName());
			// Only the item of the page being built starts checked.
			item.setSelection(page.getName().equals(pageName));
			item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				// Radio items also fire when they lose the selection. Only the newly checked item
				// switches, and only to a page not already shown.
				if (item.getSelection() && getContainer().getCurrentPage() != page) {
					getContainer().showPage(page);
				}
			}));
		}
	}
}
