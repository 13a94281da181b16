/*
 * Builds the dialog page for a contextual selector. An ancestor list and a second list of tag
 * names are joined with a single space, so H1 and EM give "H1 EM", and the result is added to the
 * inherited current-selectors table. createContents lays out the widgets and sends a double-click
 * on the second list, Enter in either list and the Add button to one private addSelection. Page
 * title, name, description and example text are message strings read when the page object is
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

public class CSSSelectorDialogContextualTab extends CSSSelectorPage
{

	protected String STR_EXDESCR = UIMessages
			.getString("CSSSelectorDialogContextualTab.exampleDescr");
	protected String STR_EXAMPLE = "H1 EM {color: red}"; 
	protected String STR_DESCR = UIMessages
			.getString("CSSSelectorDialogContextualTab.descr");
	protected String STR_NAME = UIMessages
			.getString("CSSSelectorDialogContextualTab.contextualSelector");


	private List htmlTagsSecond;
	private List htmlTagsList;

	public CSSSelectorDialogContextualTab(CSSSelectorDialog selectorDialog)
	{
		super(selectorDialog);
	}

	protected int getIndex()
	{
		return 3;
	}

	/**
	 * Reads both selections through the inherited getSelection and adds only when neither string
	 * is empty; the single space between the two tags is what makes the result a descendant
	 * selector.
	 */
	private void addSelection(List first, List second, TableViewer selected)
	{
		String tagName = getSelection(first);
		String secName = getSelection(second);
		if (tagName.length() == 0 || secName.length() == 0)
		{
			return;
		}
		addItems(new String[] { tagName + " " + secName }); 
	}

	public Composite createContents(Composite parent)
	{

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Five columns match the header row: ancestor label, second-element label, spacer,
		// current-selectors label and spacer.
		gridLayout.numColumns = 5;
		container.setLayout(gridLayout);

		Label first = new Label(container, SWT.NONE);
		first.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		first.setText(UIMessages
				.getString("CSSSelectorDialogContextualTab.ancestorElementLabel"));
		Label second = new Label(container, SWT.NONE);
		second.setText(UIMessages
				.getString("CSSSelectorDialogContextualTab.secondElementLabel"));
		new Label(container, SWT.NONE);
		Label third = new Label(container, SWT.NONE);
		third.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		third.setText(UIMessages
				.getString("CSSSelectorDialogContextualTab.currentSelectorsLabel"));
		// Trailing spacer that completes the header row, so the lists created next start on a new
		// row.
		new Label(container, SWT.NONE);

		htmlTagsList = new List(container, SWT.BORDER | SWT.V_SCROLL);
		htmlTagsList.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true, 1, 3));
		htmlTagsList.setItems(getTagNames());

		htmlTagsSecond = new List(container, SWT.BORDER | SWT.V_SCROLL);
		htmlTagsSecond.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true, 1, 3));
		htmlTagsSecond.setItems(getTagNames());
		// Only the second list reacts to a double-click, and the add always uses the selections of
		// both lists.
		htmlTagsSecond.addMouseListener(new MouseAdapter()
		{
			public void mouseDoubleClick(MouseEvent e)
			{
				addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
			}
		});

		Button addButton = new Button(container, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		addButton
				.setText(UIMessages
						.getString("CSSSelectorDialogContextualTab.addButtonTitle"));

		// Cells fill in creation order, so the table and its up/down/remove controls follow the
		// Add button in the grid.
		createHtmlTagsSelected(container, 1, 3);
		createUpDownRemove(container);

		addButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
			}
		});

		htmlTagsList.addTraverseListener(new TraverseListener()
		{
			public void keyTraversed(TraverseEvent e)
			{
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
				{
					// Cancelling the Return traversal keeps Enter from going on to the dialog's
					// default button; it adds the selector instead.
					e.doit = false;
					addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
				}
			}
		});

		htmlTagsSecond.addTraverseListener(new TraverseListener()
		{
			public void keyTraversed(TraverseEvent e)
			{
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
				{
					e.doit = false;
					addSelection(htmlTagsList, htmlTagsSecond, htmlTagsSelected);
				}
			}
		});
		return container;
	}

	protected String getPageTitle()
	{
		return STR_NAME;
	}

	protected String getPageName()
	{
		return STR_NAME;
	}

	protected String getPageDescription()
	{
		return STR_DESCR;
	}

	/**
	 * Joins the localized prefix, the fixed sample rule, a newline and the localized explanation
	 * into one block of text.
	 */
	protected String getPageExample()
	{
		return UIMessages
				.getString("CSSSelectorDialogContextualTab.examplePrefix")
				+ STR_EXAMPLE + "\n" + STR_EXDESCR; 
	}
}
