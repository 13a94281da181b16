/*
 * Builds the dialog page for simple selectors, where one HTML tag name is picked from a list and
 * added as a selector on its own. The Add button, a double click on the list, and Enter in the
 * list each pass the list's current selection straight to the inherited addItems. This class does
 * no joining or empty check. The list is a final local captured by the three listeners, and the
 * selected-selectors table and up/down/remove controls come from the inherited
 * createHtmlTagsSelected and createUpDownRemove.
 */
package com.weldevex.php.wysiwyg.web.ui.css;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class CSSSelectorDialogSimpleTab extends CSSSelectorPage {
	
	protected String STR_EXDESCR = UIMessages.getString("CSSSelectorDialogSimpleTab.exampleDescr");  //$NON-NLS-1$
	protected String STR_EXAMPLE = "H1 {color: red}"; //$NON-NLS-1$
	protected String STR_DESCR = UIMessages.getString("CSSSelectorDialogSimpleTab.descr");           //$NON-NLS-1$
	protected String STR_NAME = UIMessages.getString("CSSSelectorDialogSimpleTab.simpleSelector"); //$NON-NLS-1$ 
    public CSSSelectorDialogSimpleTab(CSSSelectorDialog dialog) {
		super(dialog);
	}

	@Override
	protected int getIndex() {
		// Page position 1, the number the start page passes to selectTab from its simple-selector
		// button.
		return 1;
	}

	@Override
	public Composite createContents(Composite parent) {
		Composite compositeSimple = new Composite(parent, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
		// Four columns: the header row fills them with the element label, a blank, the
		// current-selectors label and a blank, and the row below begins with the list and the Add
		// button.
		gridLayout.numColumns = 4;
		compositeSimple.setLayout(gridLayout);

		Label selectAnElementLabel = new Label(compositeSimple, SWT.NONE);
		selectAnElementLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		selectAnElementLabel.setText(UIMessages.getString("CSSSelectorDialogSimpleTab.selectElementLabel")); //$NON-NLS-1$

		new Label(compositeSimple, SWT.NONE);

		Label currentSelectionLabel = new Label(compositeSimple, SWT.NONE);
		currentSelectionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		currentSelectionLabel.setText(UIMessages.getString("CSSSelectorDialogSimpleTab.currentSelectorsLabel")); //$NON-NLS-1$

		new Label(compositeSimple, SWT.NONE);

		final List htmlTagsList = new List(compositeSimple, SWT.V_SCROLL | SWT.BORDER);
		// Spans three rows, so the list keeps its full height beside the Add button.
		htmlTagsList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));
		htmlTagsList.setItems(getTagNames());

		Button addButton = new Button(compositeSimple, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
		addButton.setText(UIMessages.getString("CSSSelectorDialogSimpleTab.addButtonTitle")); //$NON-NLS-1$
		// Only creation order decides the grid cell, not when listeners are attached, so these
		// controls follow the Add button to its right.
		createHtmlTagsSelected(compositeSimple, 1, 3);
		createUpDownRemove(compositeSimple);
		addButton
		    .addSelectionListener(new SelectionAdapter() {
		        public void widgetSelected(SelectionEvent e) {
					// getSelection returns the selected strings as an array, so a pick such as H1
					// arrives as {"H1"}. With nothing selected the array is empty.
					addItems(htmlTagsList.getSelection());
		        }
		    });
		htmlTagsList
		    .addMouseListener(new MouseAdapter() {
		        public void mouseDoubleClick(MouseEvent e) {
					addItems(htmlTagsList.getSelection());
		        }
		    });
		htmlTagsList
		    .addTraverseListener(new TraverseListener() {
			    public void keyTraversed(TraverseEvent e) {
					if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
						// Cancels the traversal, so Enter adds the tag instead of being handled as
						// a dialog traversal.
						e.doit = false;
						addItems(htmlTagsList.getSelection());
					}
			    }
		    });
		updateFinishButton();
		return compositeSimple;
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
	protected String getPageDescription() {
        return STR_DESCR;
    }
	
	@Override
	protected String getPageExample() {
        // Same shape as the other tabs: prefix, sample rule, line break, then the explanation.
        return UIMessages.getString("CSSSelectorDialogSimpleTab.examplePrefix") + STR_EXAMPLE + "\n"+STR_EXDESCR;  //$NON-NLS-1$//$NON-NLS-2$
    }
	
}
