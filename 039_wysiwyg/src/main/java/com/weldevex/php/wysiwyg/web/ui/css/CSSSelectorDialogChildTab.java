/*
 * Builds the dialog page for a child selector. Two lists of tag names pick a parent and a child,
 * and each add action joins them as "parent > child" into the current-selectors table managed by
 * the inherited page code. createContents lays out the widgets and sends double-click, Enter and
 * the Add button to one private addSelection, so every path builds the selector the same way.
 * Title, name, description and example text are message strings read when the page object is
 * created.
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

public class CSSSelectorDialogChildTab extends CSSSelectorPage {

	protected String STR_EXDESCR = UIMessages
			.getString("CSSSelectorDialogChildTab.exampleDescr"); //$NON-NLS-1$
	protected String STR_EXAMPLE = "DIV > P {color: red}"; //$NON-NLS-1$
	protected String STR_DESCR = UIMessages
			.getString("CSSSelectorDialogChildTab.descr"); //$NON-NLS-1$
	protected String STR_NAME = UIMessages
			.getString("CSSSelectorDialogChildTab.childSelector"); //$NON-NLS-1$


	private List htmlTagsList;
	private List htmlTagsSecond;

	public CSSSelectorDialogChildTab(CSSSelectorDialog selectorDialog) {
		super(selectorDialog);
	}

	protected int getIndex() {
		return 4;
	}

	/**
	 * Reads the selected tag of each list through the inherited getSelection and adds one entry
	 * only when both strings are non-empty. For example, DIV in the first list and P in the second
	 * give "DIV > P"; an empty string on either side adds nothing.
	 */
	private void addSelection(List first, List second, TableViewer selected) {
		String tagName = getSelection(first);
		String secName = getSelection(second);
		if (tagName.length() == 0 || secName.length() == 0) {
			return;
		}
		addItems(new String[] { tagName + " > " + secName }); //$NON-NLS-1$
	}

	public Composite createContents(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Five columns match the five cells of the header row: two labels, a spacer, the
		// current-selectors label and a trailing spacer.
		gridLayout.numColumns = 5;
		container.setLayout(gridLayout);

		Label first = new Label(container, SWT.NONE);
		first.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		first.setText(UIMessages
				.getString("CSSSelectorDialogChildTab.ancestorElementLabel")); //$NON-NLS-1$
		Label second = new Label(container, SWT.NONE);
		second.setText(UIMessages
				.getString("CSSSelectorDialogChildTab.secondElementLabel")); //$NON-NLS-1$
		// GridLayout fills cells in creation order, so empty labels take up cells and push the
		// next widgets into their intended columns.
		new Label(container, SWT.NONE);
		Label third = new Label(container, SWT.NONE);
		third.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		third.setText(UIMessages
				.getString("CSSSelectorDialogChildTab.currentSelectorsLabel")); //$NON-NLS-1$
		new Label(container, SWT.NONE);

		htmlTagsList = new List(container, SWT.BORDER | SWT.V_SCROLL);
		// Spans one column and three rows, so the Add button, table and up/down/remove controls
		// created later sit beside both lists.
		htmlTagsList.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true, 1, 3));
		htmlTagsList.setItems(getTagNames());

		htmlTagsSecond = new List(container, SWT.BORDER | SWT.V_SCROLL);
		htmlTagsSecond.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true, 1, 3));
		htmlTagsSecond.setItems(getTagNames());
		// A double-click in either list adds a selector from both current selections, not only
		// from the clicked list.
		htmlTagsSecond.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
			}
		});

		Button addButton = new Button(container, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		addButton
				.setText(UIMessages
						.getString("CSSSelectorDialogChildTab.addButtonTitle")); //$NON-NLS-1$

		// Created after the Add button because cells fill in creation order; moving these calls
		// moves the table and its controls to other columns.
		createHtmlTagsSelected(container, 1, 3);
		createUpDownRemove(container);

		htmlTagsList.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
			}
		});

		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
			}
		});

		htmlTagsList.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Setting doit to false cancels the Return traversal, so Enter adds a selector
				// instead of going on to the dialog's default button.
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					e.doit = false;
					addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
				}
			}
		});

		htmlTagsSecond.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					e.doit = false;
					addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
				}
			}
		});

		updateFinishButton();
		return container;
	}

	protected String getPageTitle() {
		return STR_NAME;
	}

	protected String getPageName() {
		return STR_NAME;
	}

	protected String getPageDescription() {
		return STR_DESCR;
	}

	/**
	 * Joins the localized prefix, the fixed sample rule, a newline and the localized explanation
	 * into one block of text.
	 */
	protected String getPageExample() {
		return UIMessages
				.getString("CSSSelectorDialogChildTab.examplePrefix") + STR_EXAMPLE + "\n" + STR_EXDESCR; //$NON-NLS-1$
	}
}
