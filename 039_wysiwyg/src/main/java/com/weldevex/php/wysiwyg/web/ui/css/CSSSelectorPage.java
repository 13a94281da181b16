package com.weldevex.php.wysiwyg.web.ui.css;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;
import com.weldevex.php.wysiwyg.ui.Activator;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLElement;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLSchema;
import com.weldevex.php.wysiwyg.web.ui.HTMLPropertySourceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Base for the selector dialog's tabs. The index constants must match the order in which
 * CSSSelectorWizard adds its pages, because showPage selects the tab by getIndex().
 */
public abstract class CSSSelectorPage {

	private Combo insertDocCombo;

	/*
	 * images
	 */
	private final static Image IMAGE_SELECTOR_EXISTING = Activator
			.getImage("icons/obj16/existing_selector.gif"); //$NON-NLS-1$
	private final static Image IMAGE_SELECTOR_NEW = Activator
			.getImage("icons/obj16/new_selector.gif"); //$NON-NLS-1$

	/**
	 * special name for remove all selectors
	 */
	protected final static String NAME_EMPTY = "(None)"; //$NON-NLS-1$
	protected final static int INDEX_START = 0;

	protected final static int INDEX_SIMPLE = 1;
	protected final static int INDEX_CLASS = 2;
	protected final static int INDEX_CONTEXTUAL = 3;
	protected final static int INDEX_CHILD = 4;
	protected final static int INDEX_SIBLING = 5;
	protected final static int INDEX_ADVANCED = 6;
	protected int INDEX = -1;
	/**
	 * list of all html tags names taken from schema
	 */
	private static String[] tagNames;

	/**
	 * list of selected tag names
	 */
	protected ArrayList selected;

	/**
	 * table with selected tags
	 */
	protected TableViewer htmlTagsSelected;

	/**
	 * buttons
	 */
	protected Button upButton, downButton, removeButton;
	private TableColumn htmlTagsSelectedColumn;
	private Button startFromThisPageButton;
	private final CSSSelectorDialog dialog;
	private Composite control;
	private static final String INSERT_INTO_COMBO_INDEX = "insertIntoComboIndex"; //$NON-NLS-1$

	/**
	 * returns index of wizard page
	 */
	protected abstract int getIndex();

	/**
	 * get all predfined tag names
	 */
	protected static String[] getTagNames() {
		// Computed once and shared by all pages. The names are sorted so that lists built from
		// them are alphabetical. Later schema changes are not picked up.
		if (tagNames == null) {
			IHTMLSchema model = HTMLPropertySourceProvider.getModel();
			IHTMLElement[] elements = model.getElements();
			String[] list = new String[elements.length];
			for (int i = 0; i < elements.length; i++) {
				list[i] = elements[i].getName();
			}
			Arrays.sort(list);
			tagNames = list;
		}
		return tagNames;
	}

	/**
	 * constructs page
	 * 
	 */
	public CSSSelectorPage(CSSSelectorDialog dialog) {
		this.dialog = dialog;
		/*
		 * create list of names of selected items
		 */
		selected = new ArrayList();
	}

	/**
	 * fill page with content created by createPage
	 * 
	 * @param parent
	 *            parent composite for this page
	 */
	public void createControl(Composite parent) {
		this.control = createPage(parent);
	}

	/**
	 * get the selected name or empty string. Special 'no selection' item is
	 * returned as empty string.
	 */
	public String getSelection(List list) {
		// Only single-select lists are accepted, because the String[] overload reads only the
		// first element.
		Assert.isLegal((list.getStyle() & SWT.SINGLE) != 0,
				"List with SWT.MULTI!!!"); //$NON-NLS-1$
		Assert.isLegal((list.getStyle() & SWT.MULTI) == 0,
				"List with SWT.MULTI!!!"); //$NON-NLS-1$

		return getSelection(list.getSelection());
	}

	/**
	 * get the selected name or empty string. Special 'no selection' item is
	 * returned as empty string.
	 * 
	 * @param strings
	 *            array of selected items
	 */
	public String getSelection(String[] strings) {
		// Zero or several selected items both count as no selection.
		if (strings.length != 1)
			return ""; //$NON-NLS-1$
		String selection = strings[0];

		// This literal must stay equal to NAME_EMPTY, since the "(None)" entry is how a list
		// offers to clear the selection.
		if ("(None)".equals(selection)) //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		return selection;
	}

	public String getJoinedSelectors(String delim) {
		StringBuffer sb = new StringBuffer();
		for (Iterator iter = selected.iterator(); iter.hasNext();) {
			String sel = (String) iter.next();
			// The delimiter goes only between items. With ["a", "b"] and ", " the result is "a,
			// b". An empty list gives "".
			if (sb.length() != 0)
				sb.append(delim);
			sb.append(sel);
		}
		return sb.toString();
	}

	public CSSSelectorDialog getDialog() {
		return dialog;
	}

	/**
	 * Returns new selektors string
	 */
	public String getSelectors() {
		// On the start page nothing is being built, so asking for selectors marks the dialog
		// cancelled and returns null.
		if (getDialog().getActivePage() == INDEX_START) {
			getDialog().isCancelled = true;
			return null;
		}
		return getJoinedSelectors(", "); //$NON-NLS-1$
	}

	public void close(boolean cancelled) {
		getDialog().isCancelled = cancelled;
		// The cancel flag is set before the selector text is produced, because getSelectors may
		// itself set it to true on the start page.
		if (!cancelled)
			getDialog().setSelectorText(getSelectors());
		else
			getDialog().setSelectorText(null);
		getDialog().close();
	}

	/**
	 * adds (one) item to selected list
	 * 
	 * @param elements
	 *            item to add
	 */
	protected void addItems(String[] elements) {
		// Callers pass a single-selection result, so the array holds zero or one item.
		Assert.isTrue(elements.length <= 1);
		if (elements.length == 1) {
			String name = elements[0];
			if ("(None)".equals(name)) //$NON-NLS-1$
				return;
			// Duplicates are ignored, and the model list and the viewer are updated together so
			// they stay in the same order.
			if (!selected.contains(name)) {
				selected.add(name);
				htmlTagsSelected.add(name);
				updateFinishButton();
			}
		}
	}

	/**
	 * updates up and down buttons
	 */
	protected void updateUpDownRemove() {
		Assert
				.isTrue(upButton != null && downButton != null
						&& removeButton != null);
		int selectionIndex = htmlTagsSelected.getTable().getSelectionIndex();
		int itemCount = htmlTagsSelected.getTable().getItemCount();
		boolean active = selectionIndex >= 0;
		boolean first = selectionIndex == 0;
		// With an empty table, selectionIndex is -1 and itemCount - 1 is -1, so "last" is true.
		// Because "active" is false, every button is still disabled.
		boolean last = selectionIndex == itemCount - 1;
		upButton.setEnabled(active && !first);
		downButton.setEnabled(active && !last);
		removeButton.setEnabled(active);
	}

	/**
	 * every kind of page can contain some selection, which is passed to browser
	 * for immediate look. Thus page with 'no selection' is never complete.
	 */
	protected void updateFinishButton() {
		// The up, down and remove states are refreshed first, since adding or removing items
		// changes which buttons apply.
		updateUpDownRemove();
		boolean isEnabled = true;
		if (getIndex() == INDEX_START)
			isEnabled = false;
		if (selected.size() == 0)
			isEnabled = false;
		setPageComplete(isEnabled);
	}

	/**
	 * page contents has changed (as long as the page has been displayed for the
	 * first time) page is complete when at least one name is selected. First
	 * page is always incomplete.
	 */
	private void setPageComplete(boolean isEnabled) {
		dialog.setFinishEnabled(isEnabled);
	}

	/**
	 * @param sel
	 *            selection to remove
	 */
	protected void removeItems(ISelection sel) {
		if (sel.isEmpty())
			return;
		IStructuredSelection selection = (IStructuredSelection) sel;
		// Only a single-item selection is removed. Multi-item selections are ignored.
		if (selection.size() == 1) {
			Object name = selection.getFirstElement();
			if (selected.contains(name)) {
				selected.remove(name);
				htmlTagsSelected.remove(name);
				updateFinishButton();
			}
		}
	}

	/**
	 * moves the item at index from to index to
	 * 
	 * @param from
	 *            index of the item to move
	 * @param to
	 *            target index
	 */
	protected void exchangeItems(int from, int to) {
		// An out-of-range index does nothing. This covers the up button on row 0 (to = -1) and the
		// down button on the last row (to = itemCount).
		if (from < 0)
			return;
		if (to < 0)
			return;
		int itemCount = htmlTagsSelected.getTable().getItemCount();
		if (from >= itemCount)
			return;
		if (to >= itemCount)
			return;
		// The selected list is reordered along with the viewer, so
		// getJoinedSelectors reflects moves made here.
		Object oldItem = htmlTagsSelected.getElementAt(from);
		selected.remove(from);
		selected.add(to, oldItem);
		// Redraw is suspended while the item is removed and reinserted, so the table does not
		// flicker through an intermediate state.
		htmlTagsSelected.getTable().setRedraw(false);
		htmlTagsSelected.remove(oldItem);
		htmlTagsSelected.insert(oldItem, to);
		htmlTagsSelected.update(htmlTagsSelected.getElementAt(from), null);
		htmlTagsSelected.update(htmlTagsSelected.getElementAt(to), null);
		htmlTagsSelected.getTable().setRedraw(true);
		htmlTagsSelected.getTable().select(to);
	}

	/**
	 * removes the item selected in the table
	 */
	protected void removeSelection() {
		removeItems(htmlTagsSelected.getSelection());
	}

	/**
	 * creates part of wizard page (dialog) with 'selected html tags' widget
	 * 
	 * @param compositeSimple
	 * @param hSpan
	 * @param vSpan
	 */
	protected void createHtmlTagsSelected(Composite compositeSimple,
			int hSpan, int vSpan) {
		htmlTagsSelected = new TableViewer(compositeSimple, SWT.FULL_SELECTION
				| SWT.BORDER | SWT.V_SCROLL);
		htmlTagsSelected.getTable().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, false, false, hSpan,
						vSpan));
		htmlTagsSelected.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				
				// The viewer always reads straight from the selected list.
				return selected.toArray();
			}

			public void dispose() {
				
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
				

			}

		});
		htmlTagsSelected.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				
				return (String) element;
			}

			public Image getImage(Object element) {
				// The icon shows whether the dialog already holds a style for this selector.
				if (!findStyle(element)) {
					/*
					 * newly created
					 */
					
					return IMAGE_SELECTOR_NEW;
				} else
					return IMAGE_SELECTOR_EXISTING;
			}

		});
		htmlTagsSelectedColumn = new TableColumn(htmlTagsSelected.getTable(), SWT.LEFT);
		
		htmlTagsSelected.getTable().addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// The single column is stretched to the client width, so it fills the table with
				// no header visible.
				int width = htmlTagsSelected.getTable().getClientArea().width;
				htmlTagsSelectedColumn.setWidth(width );
			}
		});
		htmlTagsSelected.getTable().addMouseListener(new MouseAdapter() {
			// A double-click removes the selected row, just like the remove button.
			public void mouseDoubleClick(MouseEvent e) {

				removeSelection();
			}
		});
		
	}

	
	/**
	 * tells whether a style for the given selector already exists
	 */
	protected boolean findStyle(Object object) {
		return getDialog().findStyle(object);
	}

	/**
	 * 
	 * create page
	 * 
	 * @param parent
	 *            parent composite for this page
	 */
	public Composite createPage(Composite parent) {
		Composite control = new Composite(parent,SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		control.setLayout(gridLayout);
//		setup descriptive text for each page here
		if (getPageDescription().length() > 0) {
			CLabel picture = new CLabel(control, SWT.NULL);
			picture.setImage(Activator
					.getImage("icons/obj16/message_info.gif")); //$NON-NLS-1$
			picture.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, false));
			CLabel description = new CLabel(control, SWT.WRAP);
			description.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false,
					false, 2, 1));
			description.setText(getPageExample());
			// A new Font is created each time a page is built.
			description.setFont(new Font(description.getDisplay(),
					"Dialog", 8, SWT.NORMAL)); //$NON-NLS-1$
		}

		Composite details = createContents(control);
		GridData detailsGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		detailsGridData.widthHint = 600;
		detailsGridData.heightHint = 300;
		details.setLayoutData(detailsGridData);

		startFromThisPageButton = new Button(control, SWT.CHECK);
		GridData gridData = new GridData(SWT.LEFT, SWT.TOP, true, false, 2, 2);
		startFromThisPageButton.setLayoutData(gridData);
		startFromThisPageButton.setText(UIMessages
				.getString("CSSSelectorPage.startFromThisPageButtonTitle")); //$NON-NLS-1$
		startFromThisPageButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				boolean selection = startFromThisPageButton.getSelection();
				// Unchecking the box falls back to the start page as the start page.
				getDialog()
						.setStartPage(
								selection ? getIndex()
										: INDEX_START);

			}

		});
		// Any dialog selection event resyncs the checkbox, the combo and the finish state with the
		// dialog's shared values.
		getDialog().addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}});
		createInsertStyleIntoSection(control);
		return control;
	}

	/**
	 * @param parent
	 */
	protected void createInsertStyleIntoSection(Composite parent) {
		String[] docStrings = getDialog().getInsertionDocStrings();
		if (docStrings != null) {
			Label insertIntoLabel = new Label(parent, SWT.NULL);
			{
				GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1);
				insertIntoLabel.setLayoutData(gridData);
			}
			insertIntoLabel.setText(UIMessages
					.getString("CSSSelectorPage.insertIntoLabel")); //$NON-NLS-1$
			insertIntoLabel.setToolTipText(UIMessages
					.getString("CSSSelectorPage.insertIntoToolTip")); //$NON-NLS-1$
			insertDocCombo = new Combo(parent, SWT.READ_ONLY);
			insertDocCombo.setItems(docStrings);
			// Two fixed entries are placed in front of the document names. Index 0 is this
			// document and index 1 is a new document, so document names start at index 2.
			insertDocCombo.add(UIMessages
					.getString("CSSSelectorPage.insertIntoItemThisDoc"), 0); //$NON-NLS-1$
			insertDocCombo.add(UIMessages
					.getString("CSSSelectorPage.insertIntoItemNewDoc"), 1); //$NON-NLS-1$
			GridData comboGridData = new GridData(150, SWT.DEFAULT);
			insertDocCombo.setLayoutData(comboGridData);
			insertDocCombo.setToolTipText(UIMessages
					.getString("CSSSelectorPage.insertDocToolTip")); //$NON-NLS-1$
			insertDocCombo.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					int index = insertDocCombo.getSelectionIndex();
					getDialog().insertionIndex = index;
					getPreferenceStore().setValue(INSERT_INTO_COMBO_INDEX,
							index);
				}

			});
			// The last choice is restored from preferences. It defaults to 0 (this document) when
			// nothing is stored.
			int index = getPreferenceStore().getInt(INSERT_INTO_COMBO_INDEX);
			getDialog().insertionIndex = index;
			insertDocCombo.select(index);
		}
	}

	protected IPreferenceStore getPreferenceStore() {
		return Activator.getDefault().getPreferenceStore();
	}

	protected abstract String getPageName();

	protected abstract String getPageDescription();

	protected abstract String getPageExample();

	protected abstract String getPageTitle();

	/**
	 * @param control
	 *            parent composite for the page contents
	 */
	protected abstract Composite createContents(Composite control);

	public Control getControl() {
		return this.control;
	}

	public void updateButtons() {
		startFromThisPageButton.setSelection(getDialog().getStartPage() == getIndex());
		// The combo exists only when the dialog offered insertion documents.
		if (insertDocCombo != null)
			insertDocCombo.select(getDialog().insertionIndex);
		updateFinishButton();
	}

	protected void createUpDownRemove(Composite compositeSimple) {
		/*
		 * Buttons
		 */
		upButton = new Button(compositeSimple, SWT.NONE);
		upButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		upButton.setText(UIMessages
				.getString("CSSSelectorDialogChildTab.upButtonTitle")); //$NON-NLS-1$
		upButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				int i = htmlTagsSelected.getTable().getSelectionIndex();
				// Moving up means moving to index i - 1. When nothing is selected, i is -1 and
				// exchangeItems ignores it.
				exchangeItems(i, i - 1);
			}

		});
		//create placeholder
		new Label(compositeSimple, SWT.NULL);
		
		downButton = new Button(compositeSimple, SWT.NONE);
		downButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		downButton.setText(UIMessages
				.getString("CSSSelectorDialogChildTab.downButtonTitle")); //$NON-NLS-1$
		downButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				int i = htmlTagsSelected.getTable().getSelectionIndex();
				exchangeItems(i, i + 1);
			}

		});
		//create placeholder
		new Label(compositeSimple, SWT.NULL);

		removeButton = new Button(compositeSimple, SWT.NONE);
		removeButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				removeSelection();
			}

		});
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		removeButton.setText(UIMessages
				.getString("CSSSelectorDialogChildTab.removeButtonTitle")); //$NON-NLS-1$
		htmlTagsSelected
				.addSelectionChangedListener(new ISelectionChangedListener() {

					public void selectionChanged(SelectionChangedEvent event) {
						updateUpDownRemove();
					}

				});

	}
}
