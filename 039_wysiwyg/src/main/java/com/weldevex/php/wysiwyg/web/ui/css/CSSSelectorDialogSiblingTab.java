/*
 * Builds the dialog page for sibling selectors. Two lists of tag names from getTagNames let the
 * user pick a first and a second element. The Add button, a double click in either list, and Enter
 * in either list all call the same addSelection routine. That routine joins the two picks with " +
 * " and passes the result to the inherited addItems. Both lists are fields, so every listener
 * reads the live selection at event time, and the getters report the page's index, title,
 * description and example to the owning dialog.
 */
package com.weldevex.php.wysiwyg.web.ui.css;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;

import org.eclipse.jface.viewers.TableViewer;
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

public class CSSSelectorDialogSiblingTab extends CSSSelectorPage {
	
	/**
	 * Pieces joined by getPageExample; STR_EXAMPLE is a literal CSS rule, while the other strings
	 * come from the message bundle.
	 */
	protected String STR_EXDESCR = UIMessages.getString("CSSSelectorDialogSiblingTab.exampleDescr");  //$NON-NLS-1$
	protected String STR_EXAMPLE = "H1 + H2 {color: red}"; //$NON-NLS-1$
	protected String STR_DESCR = UIMessages.getString("CSSSelectorDialogSiblingTab.descr");           //$NON-NLS-1$
	protected String STR_NAME = UIMessages.getString("CSSSelectorDialogSiblingTab.siblingSelector"); //$NON-NLS-1$ 
    /**
     * A field rather than a local, so addSelection and each of the listeners work on the same
     * widget.
     */
    private List htmlTagsList;
    private List htmlTagsSecond;

    public CSSSelectorDialogSiblingTab(CSSSelectorDialog dialog) {
		super(dialog);
	}

	@Override
	protected int getIndex() {
		// Page position 5, the same number the start page passes to selectTab from its sibling
		// button.
		return 5;
	}

	/**
	 * Builds one selector from the pick in each list. Both picks must be non-empty, so choosing
	 * only one side adds nothing. Example: first H1 and second H2 give the one-element array {"H1
	 * + H2"}.
	 */
	private void addSelection(List first, List second, TableViewer htmlTagsSelected) {
		String tagName = getSelection(first);
		String secName = getSelection(second);
		if (tagName.length() == 0 || secName.length() == 0)
			return;
		String[] selection = new String[] {tagName + " + " + secName};
		addItems(selection);
	}

	@Override
	public Composite createContents(Composite parent) {
		Composite compositeSimple = new Composite(parent, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
		// Five columns, filled in creation order: the header row below has one cell per column,
		// and the next row starts with the two lists and the Add button.
		gridLayout.numColumns = 5;
		compositeSimple.setLayout(gridLayout);

		Label ancestorElementLabel = new Label(compositeSimple, SWT.NONE);
		ancestorElementLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		ancestorElementLabel.setText(UIMessages.getString("CSSSelectorDialogSiblingTab.ancestorElementLabel")); //$NON-NLS-1$

        Label secondElementLabel = new Label(compositeSimple, SWT.NONE);
		secondElementLabel.setLayoutData(new GridData());
		secondElementLabel.setText(UIMessages.getString("CSSSelectorDialogSiblingTab.secondElementLabel")); //$NON-NLS-1$

        // Blank header cell above the Add button's column, so the current-selectors label lands in
        // column four.
        new Label(compositeSimple, SWT.NONE);

		Label currentSelectionLabel = new Label(compositeSimple, SWT.NONE);
		currentSelectionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		currentSelectionLabel.setText(UIMessages.getString("CSSSelectorDialogSiblingTab.currentSelectorsLabel")); //$NON-NLS-1$

        // Fills the last header cell so the first list starts a new row.
        new Label(compositeSimple, SWT.NONE);

		htmlTagsList = new List(compositeSimple, SWT.V_SCROLL | SWT.BORDER);
		// Spans three rows, so the list keeps its full height beside the shorter Add button.
		htmlTagsList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));
		htmlTagsList.setItems(getTagNames());

        htmlTagsSecond = new List(compositeSimple, SWT.V_SCROLL | SWT.BORDER);
		htmlTagsSecond.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));
		htmlTagsSecond.setItems(getTagNames());

		Button addButton = new Button(compositeSimple, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
		addButton.setText(UIMessages.getString("CSSSelectorDialogSiblingTab.addButtonTitle")); //$NON-NLS-1$
		addButton
		    .addSelectionListener(new SelectionAdapter() {
		        public void widgetSelected(SelectionEvent e) {
					addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
		        }
		    });
		// Created after the Add button, so in grid order it takes the cells to the button's right.
		createHtmlTagsSelected(compositeSimple, 1, 3);
		createUpDownRemove(compositeSimple);
		htmlTagsList
		    .addMouseListener(new MouseAdapter() {
		        public void mouseDoubleClick(MouseEvent e) {
		        	addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
		        }
		    });
		htmlTagsSecond
		    .addMouseListener(new MouseAdapter() {
		        public void mouseDoubleClick(MouseEvent e) {
		        	addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
		        }
		    });
		htmlTagsList
		    .addTraverseListener(new TraverseListener() {
			    public void keyTraversed(TraverseEvent e) {
					// Enter in either list adds the pair. Setting doit to false cancels the
					// traversal, so Enter is not also handled as a dialog traversal.
					if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
						e.doit = false;
						addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
					}
			    }
		    });
		htmlTagsSecond
		    .addTraverseListener(new TraverseListener() {
			    public void keyTraversed(TraverseEvent e) {
					if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
						e.doit = false;
						addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
					}
			    }
		    });
		// Called only once every widget and listener is in place.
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
        // Localized prefix, then the sample rule, a line break and the localized explanation, e.g.
        // prefix + "H1 + H2 {color: red}" + newline + explanation.
        return UIMessages.getString("CSSSelectorDialogSiblingTab.examplePrefix") + STR_EXAMPLE + "\n"+STR_EXDESCR;  //$NON-NLS-1$//$NON-NLS-2$
    }
}
