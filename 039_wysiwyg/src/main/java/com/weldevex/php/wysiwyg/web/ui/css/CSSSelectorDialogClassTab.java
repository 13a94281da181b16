/*
 * Builds the dialog page for a class selector. A tag list with a leading "(None)" entry and a text
 * field for the class name produce entries such as "DIV.alert" in the inherited current-selectors
 * table. Every trigger ends in the String overload of addSelection, which adds a leading dot when
 * needed, turns "(None)" into no tag and drops an empty result. Enter in the text field and the
 * Add button read the tag through the inherited getSelection; double-click and Enter in the list
 * read the list's own first selected item.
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
import org.eclipse.swt.widgets.Text;

public class CSSSelectorDialogClassTab extends CSSSelectorPage {

	protected String STR_EXDESCR = UIMessages
			.getString("CSSSelectorDialogClassTab.exampleDescr"); //$NON-NLS-1$
	protected String STR_EXAMPLE = "DIV.alert {color: red}"; //$NON-NLS-1$
	protected String STR_DESCR = UIMessages
			.getString("CSSSelectorDialogClassTab.descr"); //$NON-NLS-1$
	protected String STR_NAME = UIMessages
			.getString("CSSSelectorDialogClassTab.classSelector"); //$NON-NLS-1$

	private List htmlTagsList;
	private Text className;


	public CSSSelectorDialogClassTab(CSSSelectorDialog selectorDialog) {
		super(selectorDialog);
	}

	protected int getIndex() {
		return 2;
	}

	public Composite createContents(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Four columns match the header row: element label, class-name label, current-selectors
		// label and a spacer.
		gridLayout.numColumns = 4;
		container.setLayout(gridLayout);

		Label first = new Label(container, SWT.NONE);
		first.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		first.setText(UIMessages
				.getString("CSSSelectorDialogClassTab.selectElementLabel")); //$NON-NLS-1$
		Label second = new Label(container, SWT.NONE);
		second.setText(UIMessages
				.getString("CSSSelectorDialogClassTab.enterClassNameLabel")); //$NON-NLS-1$ 
		Label third = new Label(container, SWT.NONE);
		third.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		third.setText(UIMessages
				.getString("CSSSelectorDialogClassTab.currentSelectorsLabel")); //$NON-NLS-1$
		new Label(container, SWT.NONE);

		htmlTagsList = new List(container, SWT.BORDER | SWT.V_SCROLL);
		final GridData gd_htmlTagsList = new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 3);
		htmlTagsList.setLayoutData(gd_htmlTagsList);
		htmlTagsList.setItems(getTagNames());
		// Inserted at index 0 after setItems so a class-only selector can be built; the literal
		// must stay equal to the one checked in addSelection.
		htmlTagsList.add("(None)", 0); //$NON-NLS-1$

		className = new Text(container, SWT.BORDER);
		// Enter in the class field adds a selector; doit set to false stops the Return traversal
		// from reaching the dialog's default button.
		className.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					e.doit = false;
					addSelection(className, htmlTagsList, htmlTagsSelected);
				}
			}
		});
		className
				.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Cells fill in creation order, so the table and its controls come before the Add button;
		// reordering these calls changes which column each widget lands in.
		createHtmlTagsSelected(container, 1, 3);
		createUpDownRemove(container);

		Button addButton = new Button(container, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		addButton
				.setText(UIMessages
						.getString("CSSSelectorDialogClassTab.addButtonTitle")); //$NON-NLS-1$

		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addSelection(className, htmlTagsList, htmlTagsSelected);
			}
		});

		htmlTagsList.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				String[] cur = htmlTagsList.getSelection();
				// SWT List.getSelection returns an empty array when nothing is selected, so this
				// guard skips the add; only the first selected item is used.
				if (cur.length > 0) {
					addSelection(className, cur[0], htmlTagsSelected);
				}
			}
		});

		htmlTagsList.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					e.doit = false;
					String[] cur = htmlTagsList.getSelection();
					if (cur.length > 0) {
						addSelection(className, cur[0], htmlTagsSelected);
					}
				}
			}
		});

		updateFinishButton();
		return container;
	}

	/**
	 * Resolves the tag through the inherited getSelection and hands it to the String overload, so
	 * the text-field Enter and the Add button share one path.
	 */
	private void addSelection(Text className, List htmlTagsList,
			TableViewer selected) {
		String tagName = getSelection(htmlTagsList);
		addSelection(className, tagName, selected);
	}

	private void addSelection(Text className, String tagName,
			TableViewer selected) {
		String cls = className.getText();
		// Adds a dot unless the user typed one: "alert" becomes ".alert", ".alert" stays as it is,
		// and an empty field stays empty.
		if (cls.length() != 0 && cls.charAt(0) != '.') {
			cls = "." + cls; //$NON-NLS-1$
		}
		// The placeholder entry means no element, so "(None)" with "warn" gives ".warn".
		if ("(None)".equals(tagName)) { //$NON-NLS-1$
			tagName = ""; //$NON-NLS-1$
		}
		String result = tagName + cls;
		// Only a missing tag and an empty class field together give an empty result; "P" with an
		// empty field still adds "P".
		if (result.length() == 0) {
			return;
		}
		addItems(new String[] { result });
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

	protected String getPageExample() {
		return UIMessages
				.getString("CSSSelectorDialogClassTab.examplePrefix") + STR_EXAMPLE + "\n" + STR_EXDESCR; //$NON-NLS-1$
	}
}
