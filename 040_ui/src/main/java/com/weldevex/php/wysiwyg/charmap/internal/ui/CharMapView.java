/*
 * Builds an Eclipse view for browsing characters and inserting them into the active text editor or
 * into a scratch text field. createPartControl lays out a form with a font combo, a
 * recent-characters table, the main character table, action buttons, an advanced section with
 * charset, Unicode-block and hex go-to filters, and a comment line. Only after every combo exists
 * does it fill them from initFonts, initCharsets and initUnicodeBlocks. User actions in the tables
 * and buttons funnel into updateRecentChars, which edits the shared recentCharList and asks
 * recentCharContainer to redisplay it. The charset and block filters each reset the other to its
 * first entry.
 */
package com.weldevex.php.wysiwyg.charmap.internal.ui;

import com.ibm.icu.lang.UCharacter;
import com.xored.ui.util.ViewManager;
import com.weldevex.php.wysiwyg.web.ui.preferences.WYSIWYGPreferenceManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class CharMapView extends ViewPart
{
	protected static final boolean DEBUG = false;

	private Button selectButton_1;
	private CCombo groupByList;
    private CCombo charsetList;
    private CCombo fontList;
    private Text gotoText;
    private Text copyText;
    private Button copyButton;
    private Button selectButton;
	private Display display;
	private CLabel commentLabel;
	private FormToolkit toolkit;
	private ScrolledForm form;
    private CharTableContainer recentCharContainer;
    private CharTableContainer charContainer;
    /**
     * Sorted map of font names from FontsContainer; it is static, so every instance of the view
     * shares the last loaded set.
     */
    private static SortedMap fontNames;
    private FontsContainer fontsContainer;
    private Shell shell;
    private Label groupByLabel;
    private Label goToLabel;
    private Label characterSetLabel;
	private ViewForm commentForm;
	private Composite advancedContainer;
	private Composite parent;
	private Label charsLabel;
	private Label fontLabel;
	private Composite composite;
	private Section advancedSection;
	private FormColors colors;
	/**
	 * Backing list handed to recentCharContainer in createPartControl; updateRecentChars mutates
	 * it in place and then calls updateCharList so the table shows the change.
	 */
	private List recentCharList;

	public CharMapView()
	{
		super();
	}

	/**
	 * Appends every font name in the sorted map's key order and selects "Arial" when it is
	 * present. fontList must already exist, so this runs at the end of createPartControl.
	 */
	public void initFonts()
	{
		fontsContainer = new FontsContainer();
		fontsContainer.loadAWTFonts();
		fontNames = fontsContainer.getFonts();
		Iterator iFont = fontNames.keySet().iterator();
		fontList.select(0);
		while(iFont.hasNext()){
			String name = (String) iFont.next();
			fontList.add(name);
			if(name.equals("Arial")){
				fontList.select(fontList.getItemCount() - 1);
			}
		}
	}

	/**
	 * Lists a charset name when its Constants.CHARSETS entry is null or the JVM supports that
	 * charset. Because unsupported entries are skipped, combo indexes can fall out of step with
	 * the Constants arrays.
	 */
	public void initCharsets()
	{
		for(int i = 0; i < Constants.CHARSETNAMES.length; i++)
		{
			if(Constants.CHARSETS[i] == null ||
		       Charset.isSupported(Constants.CHARSETS[i])
			)
			{
				charsetList.add(Constants.CHARSETNAMES[i]);
			}
		}
	}

	public void initUnicodeBlocks()
	{
		// Walks block IDs 0 to 125 and skips any that return an ID of -1.
		for(int i = 0; i <= 125; i++)
		{
    		UCharacter.UnicodeBlock block = UCharacter.UnicodeBlock.getInstance(i);
    		if(block.getID() == -1)
    		{
    			continue;
    		}
    		// Underscores in the block's property name become spaces for display; the groupByList
    		// listener turns them back into underscores before calling UnicodeBlock.forName.
    		String name = UCharacter.getPropertyValueName(4097, block.getID(), 1).replaceAll("_"," ");
    		if(name != null && name.length() > 0){
    			groupByList.add(name);
    		}
    	}
	}

	@Override
	public void dispose()
	{
		// The FormToolkit is disposed before the part, releasing the colours and resources it
		// created for the form.
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Runs the same three fill steps that createPartControl performs at its end.
	 */
	public void initComponents()
	{
		initFonts();
		initCharsets();
		initUnicodeBlocks();
	}

	/**
	 * Replaces the active editor's current text selection with pasteText and puts the caret just
	 * after it. If the editor is neither an AbstractTextEditor nor adapts to one, nothing happens.
	 */
	protected void pasteIntoTextEditor(String pasteText)
	{
		IEditorPart part = ViewManager.getActiveEditor();

	    // Editors that are not themselves AbstractTextEditor get a chance to supply one through
	    // getAdapter.
	    if (part != null && !(part instanceof AbstractTextEditor))
	    {
	    	part = (IEditorPart) part.getAdapter(AbstractTextEditor.class);
	    }

	    if( !(part instanceof AbstractTextEditor))
	    {
            return;
        }

        ITextEditor editor = (ITextEditor)part;
		IDocumentProvider documentProvider = editor.getDocumentProvider();
		IDocument doc = documentProvider.getDocument(editor.getEditorInput());
    	ISelectionProvider selectionProvider = editor.getSelectionProvider();
        ISelection selection = selectionProvider.getSelection();
		// The selection provider's selection is assumed to be a text selection here.
		ITextSelection text = (ITextSelection) selection;
        try
        {
			doc.replace(text.getOffset(), text.getLength(), pasteText);
			// Collapses the selection to a caret after the inserted text. For example, offset 10
			// with "&amp;" moves the caret to 15.
			selectionProvider.setSelection(new TextSelection(text.getOffset() + pasteText.length(), 0));
        }
        catch (BadLocationException e)
        {
        	// An invalid offset only prints the stack trace and leaves the document and selection
        	// as they were.
        	e.printStackTrace();
        }
	}

	/**
	 * Registers the adapter on c and on every descendant, recursing into nested composites, so
	 * focus leaving any widget in the tree reaches the same listener.
	 */
	public void setFocusAdapter(Composite c,FocusAdapter adapter)
	{
		Control[] children = c.getChildren();
		c.addFocusListener(adapter);
		for( int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof Composite)
			{
				setFocusAdapter((Composite)children[i], adapter);
			}
			else
			{
				children[i].addFocusListener(adapter);
			}
		}
	}

	/**
	 * Standard SWT loop that opens the shell and dispatches events, sleeping when the queue is
	 * empty, until the shell is disposed.
	 */
	public void run()
	{
		shell.open();
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
	}

	/**
	 * Disposes the whole Display, not just this view's widgets.
	 */
	public void close()
	{
		display.dispose();
	}

	@Override
	public void createPartControl(Composite view)
	{
		// display and shell are kept for run and close.
		display = view.getDisplay();
		shell = view.getShell();

		toolkit = new FormToolkit(view.getDisplay());
		// The form body, not the view composite, becomes parent for every later widget; a
		// two-column grid holds label and control pairs.
		form = toolkit.createScrolledForm(view);
		colors = toolkit.getColors();

		parent = form.getBody();

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		parent.setLayout(gridLayout);

        fontLabel = toolkit.createLabel(parent,
        	UIMessages.getString("CharMapView.fontLabel"));
        fontLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        fontList = new CCombo(parent, 8388632);
        fontList.setBackground(colors.getBackground());
        fontList.setData("FormWidgetFactory.drawBorder", "textBorder");
        fontList.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        fontList.setVisibleItemCount(10);
        // Passes the chosen font name to the main character table.
        fontList.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					int iFont = fontList.getSelectionIndex();
					charContainer.setFontName(fontList.getItem(iFont));
				}});

        recentCharContainer = new CharTableContainer(toolkit);
        Composite recentChars = recentCharContainer.createCharContainer(parent);
		// Both tables span both columns, and the width and height hints of 50 keep their preferred
		// size small so the grid decides the real size. Only the main table grabs vertical space.
		GridData recentCharsLayoutData = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1);
		recentCharsLayoutData.widthHint=50;
		recentCharsLayoutData.heightHint=50;
        recentChars.setLayoutData(recentCharsLayoutData);
        recentCharList = new ArrayList();
		// The recent table reads from recentCharList, which starts empty and is filled by
		// updateRecentChars.
		recentCharContainer.setCustomChars(recentCharList);

        charContainer = new CharTableContainer(toolkit);
        Composite fontChars = charContainer.createCharContainer(parent);
        GridData fontCharsLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		fontCharsLayoutData.widthHint = 50;
		fontCharsLayoutData.heightHint = 50;
        fontChars.setLayoutData(fontCharsLayoutData);

        // A finished drag out of the main table records the dragged character as recently used.
        charContainer.addDropPerformedListener(
        	new DragSourceAdapter()
        	{
        		public void dragFinished(DragSourceEvent event)
        		{
        			updateRecentChars(charContainer.getChar(false));
        		}
        	}
        );

        charsLabel = toolkit.createLabel(parent,
        	UIMessages.getString("CharMapView.symbolsLabel"));
        charsLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));

        copyText = toolkit.createText(parent, "", 8388624);
        copyText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

        // Three-column row with no margins for the Insert, Select and Copy buttons, spanning both
        // form columns.
        this.composite = toolkit.createComposite(this.parent, SWT.NONE);
        GridLayout gridLayout_1 = new GridLayout();
        gridLayout_1.marginHeight = 0;
        gridLayout_1.marginWidth = 0;
        gridLayout_1.numColumns = 3;
		composite.setLayout(gridLayout_1);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        composite.setLayoutData(gridData);
        toolkit.paintBordersFor(composite);

        selectButton_1 = toolkit.createButton(this.composite,
        	UIMessages.getString("CharMapView.insertButtonTitle"), SWT.NONE);
        selectButton_1.addSelectionListener(
			new SelectionAdapter(){public void widgetSelected(SelectionEvent e)
			{
				// The text inserted into the editor follows the dropAsCode preference, while the
				// recent list always gets the plain character from getChar(false).
				pasteIntoTextEditor(charContainer.getChar(dropAsCode()));
				updateRecentChars(charContainer.getChar(false));
        	}});
        selectButton_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        selectButton = toolkit.createButton(this.composite,
			UIMessages.getString("CharMapView.selectButtonTitle"), SWT.NONE);
        selectButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        selectButton.addSelectionListener(
			new SelectionAdapter(){public void widgetSelected(SelectionEvent e)
			{
				// Appends the chosen character to the scratch field copyText instead of the
				// editor.
				copyText.append(charContainer.getChar(false));
				updateRecentChars(charContainer.getChar(false));
       		}});

        copyButton = toolkit.createButton(this.composite,
			UIMessages.getString("CharMapView.copyButtonTitle"), SWT.NONE);
        copyButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        copyButton.addSelectionListener(
			new SelectionAdapter(){public void widgetSelected(SelectionEvent e)
			{
        		// With no selection (x equals y), copies the whole field and then restores the
        		// caret. An existing selection is copied as it is.
        		Point oldSel = copyText.getSelection();
        		if(oldSel.x == oldSel.y)
        		{
        			copyText.selectAll();
        		}
        		copyText.copy();
        		if(oldSel.x == oldSel.y)
        		{
        			copyText.setSelection(oldSel);
        		}
        	}});

        advancedSection = toolkit.createSection(this.parent,
			ExpandableComposite.TITLE_BAR | ExpandableComposite.COMPACT | ExpandableComposite.TWISTIE);

        advancedSection.addExpansionListener(new ExpansionAdapter(){
				public void expansionStateChanged(ExpansionEvent e){
					// Reflows the scrolled form so its layout accounts for the section's new
					// height after it is expanded or collapsed.
					form.reflow(true);
				}
			});
        advancedSection.setText(UIMessages.getString("CharMapView.advancedSectionTitle")); //$NON-NLS-1$
        advancedContainer = toolkit.createComposite(advancedSection);
        advancedSection.setClient(advancedContainer);
        advancedSection.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));

        GridLayout advancedGridLayout = new GridLayout();
        advancedGridLayout.marginWidth = 2;
        advancedGridLayout.marginHeight = 2;
        advancedGridLayout.numColumns = 2;
        advancedContainer.setLayout(advancedGridLayout);

        // The comment line shows the text carried by the tables' selection events.
        commentForm = new ViewForm(parent, 8390672);
        commentForm.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
        commentLabel = new CLabel(commentForm, SWT.FLAT);
        commentLabel.setBackground(colors.getBackground());
        commentForm.setContent(commentLabel);

        // A non-empty selection in one table hides the other table's active cell, so only one
        // table appears to hold the current character.
        recentCharContainer.addSelectionListener(
			new SelectionAdapter(){public void widgetSelected(SelectionEvent e)
			{
				commentLabel.setText(e.text);
				if(e.text.length() > 0)
				{
					charContainer.hideActiveCell(true);
				}
			}});

        charContainer.addSelectionListener(
			new SelectionAdapter(){public void widgetSelected(SelectionEvent e)
			{
				commentLabel.setText(e.text);
				if(e.text.length() > 0)
				{
					recentCharContainer.hideActiveCell(true);
				}
			}});

        // Double-clicking a cell in either table appends that character to copyText and moves it
        // to the end of the recent list.
        charContainer.addMouseListener(
			new MouseAdapter()
			{
				public void mouseDoubleClick(MouseEvent e){
					copyText.append(charContainer.getChar(false));
					updateRecentChars(charContainer.getChar(false));
				}
			}
		);

        recentCharContainer.addMouseListener(
			new MouseAdapter()
			{
				public void mouseDoubleClick(MouseEvent e){
					copyText.append(recentCharContainer.getChar(false));
					updateRecentChars(recentCharContainer.getChar(false));
				}
			}
		);

        // copyText accepts dragged data in the TRANSFERS formats defined by CharTableContainer.
        DropTarget copyTextDropTarget = new DropTarget(copyText, DND.DROP_COPY | DND.DROP_DEFAULT);
        copyTextDropTarget.setTransfer(CharTableContainer.TRANSFERS);
        copyTextDropTarget.addDropListener(new DropTargetAdapter(){
			public void dragEnter(DropTargetEvent event){
				// Only copy drops are accepted; any other operation is refused by setting
				// DROP_NONE.
				if((event.operations & DND.DROP_COPY) != 0) {
					event.detail = DND.DROP_COPY;
				} else {
					event.detail = DND.DROP_NONE;
				}
			}
			public void dragOver(DropTargetEvent event){
				if((event.operations & DND.DROP_COPY) != 0) {
					event.detail = DND.DROP_COPY;
				} else {
					event.detail = DND.DROP_NONE;
				}
			}
			public void drop(DropTargetEvent event){
				// Only plain text data is appended; other supported types are ignored when they
				// arrive.
				if(TextTransfer.getInstance().isSupportedType(event.currentDataType))
				{
					copyText.append(event.data.toString());
				}
			}
		});

        characterSetLabel = toolkit.createLabel(this.advancedContainer,
			UIMessages.getString("CharMapView.charSetLabel"), SWT.NONE); //$NON-NLS-1$
        characterSetLabel.setBackground(colors.getBackground());
        characterSetLabel.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false, 1, 1));

        // Width hint and minimum width of 50 let the combo shrink inside the narrow advanced
        // section.
        charsetList = new CCombo(this.advancedContainer, 8388632);
        charsetList.setData("FormWidgetFactory.drawBorder", "textBorder");
        charsetList.setVisibleItemCount(7);

		GridData charsetListGridData = new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1);
		charsetListGridData.widthHint = 50;
		charsetListGridData.minimumWidth = 50;
		charsetList.setLayoutData(charsetListGridData);
        charsetList.setBackground(colors.getBackground());

        // Choosing a charset resets the block filter to its first entry. The selected item's name
        // is looked up in Constants.CHARSETNAMES to find its entry in Constants.CHARSETS, because
        // initCharsets skips unsupported charsets and the combo index can differ from the array.
        charsetList.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				int i = charsetList.getSelectionIndex();
				String name = charsetList.getItem(i);
				int c = 0;
				while(!name.equals(Constants.CHARSETNAMES[c])) c++;
				groupByList.select(0);
				charContainer.setCharset(Constants.CHARSETS[c]);
				charContainer.onActiveCellChanged();
			}});
        charsetList.select(0);

        groupByLabel = toolkit.createLabel(this.advancedContainer,
        	UIMessages.getString("CharMapView.groupByLabel")); //$NON-NLS-1$
        groupByLabel.setBackground(colors.getBackground());
        groupByLabel.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false, 1, 1));

        groupByList = new CCombo(this.advancedContainer, 8388632);
        groupByList.setBackground(colors.getBackground());

		GridData groupByListGridData = new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1);
		groupByListGridData.widthHint = 50;
		groupByListGridData.minimumWidth = 50;

        groupByList.setData("FormWidgetFactory.drawBorder", "textBorder");
        groupByList.setVisibleItemCount(7);

        groupByList.setLayoutData(groupByListGridData);
        // Choosing a block resets the charset combo to its first entry. Index 0 clears the filter
        // by passing null, and any other index filters the table to that single UnicodeBlock.
        groupByList.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				int i = groupByList.getSelectionIndex();
				charsetList.select(0);

				// Reverses the space substitution from initUnicodeBlocks so that forName receives
				// the underscore form.
				UCharacter.UnicodeBlock block = UCharacter.UnicodeBlock.forName(
					groupByList.getItem(i).replaceAll(" ", "_")
				);
				if(i != 0){
					charContainer.setGroupBy(new Character.Subset[]{block});
				} else {
					charContainer.setGroupBy(null);
				}

				// After the filter changes, the table is asked to refresh its active cell and
				// redraw.
				charContainer.onActiveCellChanged();
				charContainer.redraw();
			}});
        groupByList.select(0);

        goToLabel = toolkit.createLabel(this.advancedContainer,
        	UIMessages.getString("CharMapView.goToUnicodeLabel")); //$NON-NLS-1$
        goToLabel.setBackground(colors.getBackground());
        goToLabel.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false));

        gotoText = toolkit.createText(this.advancedContainer, "");
        gotoText.setData("FormWidgetFactory.drawBorder", "textBorder");
        gotoText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false));
        // Enter in either form (main or keypad) jumps to the code point typed as hexadecimal.
        gotoText.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
		   		if(e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR){
		   			String s = gotoText.getText();
       	   			charContainer.findSymbol(parseSymbol(s));
		   		}
		   	}

			// Keeps at most the first four characters and parses them as base 16. "00e9" gives
			// 233, "1F600" is cut to "1F60" and gives 8032, and empty or non-hex input gives null,
			// which is passed on to findSymbol unchanged.
			private Integer parseSymbol(String s){
				if(s.length() > 4)s = s.substring(0, 4);
				Integer parsedInt = null;
				try{
			   		parsedInt = Integer.valueOf(s, 16);
				} catch(NumberFormatException ex) { } 
				  catch(StringIndexOutOfBoundsException ex) { }
				return parsedInt;
			}

       });

    	toolkit.paintBordersFor(this.parent);
    	toolkit.paintBordersFor(this.advancedContainer);

    	// Any focus loss inside the form calls hideActiveCell(false) on both tables.
    	setFocusAdapter(this.parent, new FocusAdapter()
    	{
        	public void focusLost(FocusEvent e){
        		recentCharContainer.hideActiveCell(false);
        		charContainer.hideActiveCell(false);
        	}
    	});
        // The combos are filled last because all three init methods write into widgets created
        // above.
        initFonts();
        initCharsets();
        initUnicodeBlocks();
	}

	@Override
	public void setFocus()
	{
	}

	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
	}

	/**
	 * Moves a single character to the end of the recent list. Strings longer or shorter than one
	 * char (for example, code forms) are ignored.
	 */
	private void updateRecentChars(String ch){
		if(ch.length() != 1)return;
		char symb = ch.charAt(0);
		// The entry records the font state of the main table at the moment the character is used.
		RecentChar newChar = new RecentChar(symb,
								charContainer.getCharFont(),
								charContainer.getActiveFont(),
								charContainer.getFontName());
		// Removes every entry equal to the new one, so the character appears at most once
		// afterwards.
		while(recentCharList.size() > 0){
			int dupe = recentCharList.indexOf(newChar);
			if(dupe == -1) break;
			recentCharList.remove(dupe);
		}
		// When the list has as many entries as the recent table's full columns, or more, this
		// drops toFree + 1 entries from the front to make room. For example, 10 entries and 10
		// columns gives toFree = 0 and drops one, so the list is back to 10 after the add. With 7
		// entries and 10 columns, toFree is -3 and nothing is dropped.
		int toFree = recentCharList.size() - recentCharContainer.getFullColumns();
		for(int i = 0; i <= toFree; i++){
			recentCharList.remove(0);
		}
		recentCharList.add(newChar);
		recentCharContainer.updateCharList();
	}

	/**
	 * Check settings what view character in drop symbols dialog
	 * @return true if must show symbols as code, false otherwise
	 */
	public static boolean dropAsCode()
	{
		// Read on every call, so a change to the preference affects the next insert immediately.
		String option = "DROP_CHARMAP_SYMBOLS";
		return WYSIWYGPreferenceManager.getInstance().getBooleanValue(option);
	}
}
