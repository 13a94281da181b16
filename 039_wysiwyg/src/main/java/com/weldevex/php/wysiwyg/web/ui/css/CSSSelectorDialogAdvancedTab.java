/*
 * Lets the user build a CSS selector from a tag list, an ID/class text field with two radio
 * buttons, and two pseudo lists, and add it to the table of chosen selectors. Data moves both
 * ways: any widget change calls updateCustomName, which writes a composed selector into the combo,
 * and any edit or pick in the combo calls parseCustomName, which parses the text and pushes its
 * parts back into the widgets. Enter, double-click or the Add button send the combo text to
 * addSelection. Both sync methods read widget fields that createContents assigns, so they can run
 * only after it.
 */
package com.weldevex.php.wysiwyg.web.ui.css;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;

import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.css.core.internal.document.CSSSelectorListImpl;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSSelector;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSSelectorItem;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSSelectorList;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSSimpleSelector;

/**
 * Advanced tab
 * 
 */
public class CSSSelectorDialogAdvancedTab extends CSSSelectorPage {
	/**
	 * Resolved per instance and returned as both the page name and the page title.
	 */
	protected String STR_NAME = UIMessages.getString("CSSSelectorDialogAdvancedTab.advancedSelector"); //$NON-NLS-1$

	/**
	 * Selects no prefix, so class text is joined to the tag as typed.
	 */
	protected static final int RADIO_NONE = 0;

	protected static final int RADIO_ID = 1;

	protected static final int RADIO_CLASS = 2;

	private Combo customNameCombo;

	private Text classText;

	private List htmlTagsClass;

	private List htmlTagsList;

	private List htmlTagsElement;

	/**
	 * Starts as RADIO_NONE, so until a radio is chosen or a parse sets it, tag "div" and text
	 * "main" compose to "divmain".
	 */
	protected int radioClassID = RADIO_NONE;

	private Button classButton;

	private Button idButton;

	/**
	 * Index 0 is the "(None)" entry; the code resets a list to no pseudo by selecting index 0.
	 */
	private static final String[] PSEUDO_CLASSES = new String[] { "(None)", ":active", ":focus", ":hover", ":link", ":visited" };//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private static final String[] PSEUDO_ELEMENTS = new String[] { "(None)", ":after", ":before", ":first-child", ":first-letter", ":first-line" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	public CSSSelectorDialogAdvancedTab(CSSSelectorDialog dialog) {
		super(dialog);
	}

	protected int getIndex() {
		return 6;
	}

	/**
	 * Whitespace-only text is dropped; other text is trimmed first, so "  p.x " is added as "p.x".
	 */
	protected void addSelection(String customName, TableViewer htmlTagsSelected2) {
		if (customName.trim().length() != 0) {
			addItems(new String[] { customName.trim() });
		}

	}

	/**
	 * Composes tag, then prefixed class or ID, then pseudo-element and pseudo-class, so tag "a",
	 * text "nav" and the ID radio give "a#nav" plus whatever the pseudo lists contribute.
	 */
	private void updateCustomName() {
		String tagName = getSelection(htmlTagsList);
		String tagClass = classText.getText();

		// The prefix follows radioClassID, which is set by the radio listeners and by
		// parseCustomName when it selects a button.
		if (tagClass.length() != 0 && radioClassID == RADIO_CLASS) {
			tagClass = "." + tagClass; //$NON-NLS-1$
		}
		if (tagClass.length() != 0 && radioClassID == RADIO_ID) {
			tagClass = "#" + tagClass; //$NON-NLS-1$
		}

		// The two pseudo listeners reset the other list to index 0 when one picks a real entry, so
		// normally only one of these parts is set.
		String tagPseudo = getSelection(htmlTagsElement) + getSelection(htmlTagsClass);
		// Setting the text fires the combo's modify listener, which parses this text back into the
		// widgets.
		customNameCombo.setText(tagName + tagClass + tagPseudo);
	}

	private void parseCustomName() {
		// Text with any parse error leaves every widget as it was, so half-typed selectors do not
		// clear the fields.
		ICSSSelectorList selectorList = new CSSSelectorListImpl(customNameCombo.getText());
		if (selectorList.getErrorCount() == 0) {
			Iterator selectorIterator = selectorList.getIterator();
			// Each simple selector is applied in turn and overwrites the previous one, so for a
			// list or a compound selector the last simple selector decides the final widget state.
			while (selectorIterator.hasNext()) {
				ICSSSelector selector = (ICSSSelector) selectorIterator.next();
				Iterator itemIterator = selector.getIterator();
				while (itemIterator.hasNext()) {
					ICSSSelectorItem item = (ICSSSelectorItem) itemIterator.next();
					if (item instanceof ICSSSimpleSelector) {
						ICSSSimpleSelector simple = (ICSSSimpleSelector) item;
						String name = simple.getName();
						if (name != null) {
							// With a name not in the tag list, SWT selects nothing.
							htmlTagsList.setSelection(new String[] { name });
						} else {
							htmlTagsList.setSelection(new int[0]);
						}
						htmlTagsList.showSelection();
						// Only the first class is used, and a class wins over an ID, so "p.a#b"
						// sets text "a" with the class radio.
						String cssClass = simple.getNumOfClasses() > 0 ? simple.getClass(0) : null;
						if (cssClass != null) {
							classText.setText(cssClass);
							radioClassID = RADIO_CLASS;
							classButton.setSelection(true);
							idButton.setSelection(false);
						} else {
							String cssID = simple.getNumOfIDs() > 0 ? simple.getID(0) : null;
							if (cssID != null) {
								classText.setText(cssID);
								radioClassID = RADIO_ID;
								idButton.setSelection(true);
								classButton.setSelection(false);
							} else {
								// With neither, the radio mode is left unchanged.
								classText.setText(""); //$NON-NLS-1$
							}
						}
						// The colon is prepended because the list entries carry it; only the first
						// pseudo name is read.
						String pseudo = simple.getNumOfPseudoNames() > 0 ? ":" + simple.getPseudoName(0) : null; //$NON-NLS-1$
						if (pseudo != null) {
							if (Arrays.asList(htmlTagsClass.getItems()).contains(pseudo)) {
								htmlTagsClass.setSelection(new String[] { pseudo });
							} else {
								// new int[1] is {0}, so a list lacking the pseudo name falls back
								// to "(None)"; ":hover" thus selects in the class list and resets
								// the element list.
								htmlTagsClass.setSelection(new int[1]);
							}
							if (Arrays.asList(htmlTagsElement.getItems()).contains(pseudo)) {
								htmlTagsElement.setSelection(new String[] { pseudo });
							} else {
								htmlTagsElement.setSelection(new int[1]);
							}
						} else {
							htmlTagsClass.setSelection(new int[1]);
							htmlTagsElement.setSelection(new int[1]);
						}
					}
				}
			}
		}

	}

	public void updateStartPage() {

	}

	/**
	 * Uses a five-column grid; the empty labels fill cells so each control lands in its intended
	 * column.
	 */
	public Composite createContents(Composite parent) {
		Composite compositeSimple = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 5;
		compositeSimple.setLayout(gridLayout);
		customNameCombo = new Combo(compositeSimple, SWT.BORDER);
		GridData g = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		g.heightHint = 16;
		customNameCombo.setLayoutData(g);
		// The combo offers the dialog's class names as ready-made choices.
		String[] classes = (String[]) getDialog().getClasses().toArray(new String[0]);
		customNameCombo.setItems(classes);
		customNameCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				parseCustomName();
			}
		});
		customNameCombo.addModifyListener(new ModifyListener() {
			// Keeps a modify event raised while parsing from starting a nested parse.
			private boolean busy = false;

			public void modifyText(ModifyEvent event) {
				if (busy) {
					return;
				}

				busy = true;
				try {
					parseCustomName();
				} finally {
					busy = false;
				}

			}
		});
		customNameCombo.addTraverseListener(new TraverseListener() {

			// Clearing doit stops Enter from traversing; the combo text is then rebuilt from the
			// widgets before it is added, so text that failed to parse is replaced by the last
			// parsed state.
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					e.doit = false;
					updateCustomName();
					addSelection(customNameCombo.getText(), htmlTagsSelected);
				}
			}
		});
		Button addButton = new Button(compositeSimple, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		addButton.setText(UIMessages.getString("CSSSelectorDialogAdvancedTab.addButtonTitle")); //$NON-NLS-1$
		// Unlike Enter, the Add button adds the combo text as it stands, without rebuilding it.
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addSelection(customNameCombo.getText(), htmlTagsSelected);
			}
		});
		new Label(compositeSimple, SWT.NONE);
		new Label(compositeSimple, SWT.NONE);

		Label selectAnElementLabel = new Label(compositeSimple, SWT.NONE);
		selectAnElementLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		selectAnElementLabel.setText(UIMessages.getString("CSSSelectorDialogAdvancedTab.htmlElementLabel")); //$NON-NLS-1$

		Label enterAClassLabel = new Label(compositeSimple, SWT.NONE);
		enterAClassLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		enterAClassLabel.setText(UIMessages.getString("CSSSelectorDialogAdvancedTab.pseudoElementLabel")); //$NON-NLS-1$
		idButton = new Button(compositeSimple, SWT.RADIO);
		// Each radio records its mode before rebuilding, since updateCustomName reads radioClassID
		// for the prefix.
		idButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				radioClassID = RADIO_ID;
				updateCustomName();
			}
		});
		idButton.setLayoutData(new GridData());
		idButton.setText(UIMessages.getString("CSSSelectorDialogAdvancedTab.idButtonTitle")); //$NON-NLS-1$
		classButton = new Button(compositeSimple, SWT.RADIO | SWT.LEFT);
		classButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		classButton.setText(UIMessages.getString("CSSSelectorDialogAdvancedTab.classButtonTitle")); //$NON-NLS-1$
		classButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				radioClassID = RADIO_CLASS;
				updateCustomName();
			}
		});
		new Label(compositeSimple, SWT.NONE);

		htmlTagsList = new List(compositeSimple, SWT.BORDER | SWT.V_SCROLL);
		// Spans seven rows so the tag list runs down beside the other columns.
		htmlTagsList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 7));
		htmlTagsList.setItems(getTagNames());
		htmlTagsList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateCustomName();
			}
		});
		htmlTagsElement = new List(compositeSimple, SWT.BORDER | SWT.V_SCROLL);
		htmlTagsElement.setItems(PSEUDO_ELEMENTS);
		htmlTagsElement.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Choosing a real pseudo-element clears the pseudo-class list to "(None)".
				if (htmlTagsElement.getSelectionIndex() > 0) {
					htmlTagsClass.select(0);
				}
				updateCustomName();
			}
		});
		// Double-click adds the current combo text without rebuilding it first.
		htmlTagsElement.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				addSelection(customNameCombo.getText(), htmlTagsSelected);
			}
		});
		htmlTagsElement.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					e.doit = false;
					updateCustomName();
					addSelection(customNameCombo.getText(), htmlTagsSelected);
				}
			}
		});
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 5);
		gd.minimumHeight = 80;
		htmlTagsElement.setLayoutData(gd);
		classText = new Text(compositeSimple, SWT.BORDER);
		classText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		// Enter here only rebuilds the combo text; it does not add a selector.
		classText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					e.doit = false;
					updateCustomName();
				}
			}
		});
		classText.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				String s = e.text;
				// Text inserted at position 0 must begin with a Java identifier start, so "-x" or
				// "1x" at the start is rejected.
				if (s.length() > 0 && e.start==0 && !(Character.isJavaIdentifierStart(s.charAt(0)))) {
					e.doit = false;
					return;
				}
				// Every inserted character must be an identifier part or a hyphen, so "my-class"
				// passes and a paste with a space or dot is refused whole.
				for (int i = 0; i < s.length(); i++) {
					char ch = s.charAt(i);
					if (!Character.isJavaIdentifierPart(ch) && "-".indexOf(ch) == -1) { //$NON-NLS-1$
						e.doit = false;
						return;
					}
				}

			}
		});
		new Label(compositeSimple, SWT.NONE);
		Label currentSelectionLabel = new Label(compositeSimple, SWT.NONE);
		currentSelectionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 2, 1));
		currentSelectionLabel.setText(UIMessages.getString("CSSSelectorDialogAdvancedTab.currentSelectorsLabel")); //$NON-NLS-1$
		new Label(compositeSimple, SWT.NONE);
		// createUpDownRemove registers a listener on htmlTagsSelected, so that field must be set
		// by this call first.
		createHtmlTagsSelected(compositeSimple, 2, 5);
		createUpDownRemove(compositeSimple);
		Label pseudoClassLabel = new Label(compositeSimple, SWT.NONE);
		pseudoClassLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		pseudoClassLabel.setText(UIMessages.getString("CSSSelectorDialogAdvancedTab.pseudoClassLabel")); //$NON-NLS-1$
		new Label(compositeSimple, SWT.NONE);
		htmlTagsClass = new List(compositeSimple, SWT.BORDER | SWT.V_SCROLL);
		htmlTagsClass.setItems(PSEUDO_CLASSES);
		htmlTagsClass.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Mirror of the element rule: a real pseudo-class resets the pseudo-element list
				// to "(None)".
				if (htmlTagsClass.getSelectionIndex() > 0) {
					htmlTagsElement.select(0);
				}
				updateCustomName();
			}
		});
		htmlTagsClass.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				addSelection(customNameCombo.getText(), htmlTagsSelected);
			}
		});
		htmlTagsClass.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					e.doit = false;
					updateCustomName();
					addSelection(customNameCombo.getText(), htmlTagsSelected);
				}
			}
		});
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = 80;
		htmlTagsClass.setLayoutData(gd);

		new Label(compositeSimple, SWT.NONE);
		// Gives the tag list the same Enter behaviour as the combo: rebuild, then add.
		htmlTagsList.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					e.doit = false;
					updateCustomName();
					addSelection(customNameCombo.getText(), htmlTagsSelected);
				}
			}
		});
		// Sets the finish button's first state once all widgets exist.
		updateFinishButton();

		return compositeSimple;
	}

	/**
	 * Up and Down swap the table's selected row with the row before or after it through
	 * exchangeItems.
	 */
	protected void createUpDownRemove(Composite compositeSimple) {
		upButton = new Button(compositeSimple, SWT.NONE);
		upButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		upButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int i = htmlTagsSelected.getTable().getSelectionIndex();
				exchangeItems(i, i - 1);
			}
		});
		upButton.setText(UIMessages.getString("CSSSelectorDialogAdvancedTab.upButtonTitle")); //$NON-NLS-1$
		downButton = new Button(compositeSimple, SWT.NONE);
		downButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		downButton.setText(UIMessages.getString("CSSSelectorDialogAdvancedTab.downButtonTitle")); //$NON-NLS-1$
		downButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int i = htmlTagsSelected.getTable().getSelectionIndex();
				exchangeItems(i, i + 1);
			}
		});
		removeButton = new Button(compositeSimple, SWT.NONE);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeSelection();
			}
		});
		removeButton.setText(UIMessages.getString("CSSSelectorDialogAdvancedTab.removeButtonTitle")); //$NON-NLS-1$
		// Each selection change in the table calls updateUpDownRemove to refresh the three
		// buttons.
		htmlTagsSelected.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateUpDownRemove();
			}
		});
	}

	/**
	 * No description text is shown for this page.
	 */
	protected String getPageDescription() {
		return "";//$NON-NLS-1$
	}

	protected String getPageName() {
		return STR_NAME;
	}

	protected String getPageExample() {
		return "";//$NON-NLS-1$
	}

	protected String getPageTitle() {
		return STR_NAME;
	}

}
