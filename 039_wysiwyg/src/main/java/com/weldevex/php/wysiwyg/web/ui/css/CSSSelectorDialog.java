/*
 * Hosts a CSSSelectorWizard inside a JFace dialog so the user can build a CSS selector and pick
 * where it goes: the page's embedded stylesheet, a new CSS file made through the workbench New CSS
 * wizard, or one of the linked stylesheets in the StyleSheetList. The constructor calls create(),
 * so the wizard exists before open() runs. open() shows the start page stored in preferences, runs
 * the dialog, then tells the wizard to finish or cancel. insertionIndex selects the target, and
 * getInsertionDocStrings must have built docStrings before checkDocument or getInsertionDocument
 * resolve an index of INSERTION_INDEX_BASE or more.
 */
package com.weldevex.php.wysiwyg.web.ui.css;

import com.xored.core.util.PathUtil;
import com.xored.ui.util.CSSHelper;
import com.xored.ui.util.DOMUtil;
import com.xored.ui.util.IHyperComposerContainer;
import com.xored.ui.util.ViewManager;
import com.weldevex.php.wysiwyg.internal.ui.UIMessages;
import com.weldevex.php.wysiwyg.ui.Activator;

import java.io.IOException;
import java.util.HashSet;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.internal.wizards.NewWizardRegistry;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSDocument;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSModel;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleSheet;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.css.CSSStyleSheet;
import org.w3c.dom.stylesheets.StyleSheet;
import org.w3c.dom.stylesheets.StyleSheetList;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CSSSelectorDialog extends Dialog {
    
	// Captured once when the class loads; checkDocument looks up file names here and stripPath
	// turns absolute stylesheet locations into paths relative to it.
	private static IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
	// Holds the selector string given through setSelectorText, returned unchanged by
	// getSelectorText.
	private String selectorText;

	// True if the wizard has been cancelled
	protected boolean isCancelled;
    
    // Preference key storing the index of the wizard page shown first; open() reads it through
    // getStartPage.
    public static final String PREFERENCE_START_PAGE = "PREFERENCE_START_PAGE"; //$NON-NLS-1$
    
    private static final String NEW_CSS_WIZARD_ID = "org.eclipse.wst.css.ui.internal.wizard.NewCSSWizard";   //$NON-NLS-1$

    // insertionIndex values: 0 means the embedded stylesheet, 1 a newly created CSS file, and any
    // value from 2 up maps to docStrings[insertionIndex - 2], so index 3 picks docStrings[1].
    public static final int INSERT_INTO_THIS_DOCUMENT = 0;
    public static final int INSERT_INTO_NEW_DOCUMENT = 1;
    public static final int INSERTION_INDEX_BASE = 2; 
	public int insertionIndex;
    // Sorted stylesheet paths, built once by getInsertionDocStrings from the keys of styleList.
    private String docStrings[];
	// The last stylesheet in styles that has no href, returned for INSERT_INTO_THIS_DOCUMENT.
	private StyleSheet embeddedStyle;
	private CSSSelectorWizard wizard; 
    
    public void setSelectorText(String text){
    		selectorText = text;
    }
    
    protected CSSSelectorWizard getCSSSelectorWizard(){
    		return wizard;
    }
    
	private IPreferenceStore getPreferenceStore() {
		return Activator.getDefault().getPreferenceStore();
	}
    
    
    private CSSStyleSheet style;
    private StyleSheetList styles;
    // Selector set built lazily by createStyleSet and then kept, so later edits to the stylesheets
    // are not reflected.
    private HashSet selectorSet;
	// Maps each stripped stylesheet path to its StyleSheet; a TreeMap so the derived docStrings
	// come out in sorted order.
	private SortedMap styleList;

    // Either style or styles may be null; create() builds the shell and contents right away, which
    // runs createDialogArea and makes the wizard before any caller touches it.
    public CSSSelectorDialog(Shell parent, CSSStyleSheet style, StyleSheetList styles) {
        super(parent);
        this.style = style;
        this.styles = styles;
        isCancelled = true;
        create();
    }

    // The wizard is built inside the composite from the base dialog area, and postCreatePages
    // receives this dialog so pages can call back into it.
    protected Control createDialogArea(Composite parent) {
        parent.getShell().setText(UIMessages.getString("CSSSelectorDialog.dialogTitle")); //$NON-NLS-1$

        Control control = super.createDialogArea(parent);           
        
                
        wizard  = new CSSSelectorWizard((Composite)control);
        wizard.postCreatePages(this);           
        
        return control;
    }
     
    @Override
	protected void createButtonsForButtonBar(Composite parent) {
        // The OK button carries the Finish label and is the default button, so Enter triggers
        // okPressed.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.FINISH_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }    

	protected Control createContents(Composite parent) {
		
		Control composite = super.createContents(parent);
		
				        
		return composite;
		
	}	

    public CSSSelectorDialog(Shell parent, CSSStyleSheet style) {
        this(parent, style, null);
    }
    

    public CSSSelectorDialog(Shell parent, StyleSheetList styles) {
        this(parent, null, styles);
    }
        
    protected void createPages(){
    }


	// Closes only when checkDocument finds no problem; otherwise shows the error and leaves the
	// dialog open so the user can pick another target.
	protected void okPressed() {
	    String errorMessage = checkDocument();
	    if (errorMessage == null) {
	        super.okPressed();
	    }
	    else {
	        String label = UIMessages.getString("CSSSelectorPage.insertIntoLabel"); //$NON-NLS-1$
	        String title = UIMessages.getString("CSSSelectorDialog.errorDialog.title", label); //$NON-NLS-1$
	        MessageDialog.openError(getShell(), title, errorMessage);
	    }
	}


    // Indexes 0 and 1 pass without any check. For a linked stylesheet the stripped path, such as
    // "/proj/a.css", must resolve to a workspace member; if findMember returns null the localized
    // error naming that file is returned.
    protected String checkDocument() {
	    if (insertionIndex < INSERTION_INDEX_BASE)
	        return null;
	    String fileName = docStrings[insertionIndex - INSERTION_INDEX_BASE];
	    IResource res = workspaceRoot.findMember(fileName);
	    if (res != null)
	        return null;
	    return UIMessages.getString("CSSSelectorDialog.errorDialog.message", fileName); //$NON-NLS-1$
	}
	
    public int open() {
        // getInt yields 0 when the preference has never been set, so the first page is shown by
        // default.
        setActivePage(getStartPage());
        
        int resultState = super.open();
        
        // resultState will be 0 if OK is pressed and 1 if Cancel is pressed. See Dialog for details.
        if (resultState == 0) {
        		// OK was pressed
            wizard.performFinish();
        } else if (resultState == 1) {
        		// Cancel was pressed
            wizard.performCancel();
        }
        
        return resultState;
    } 
    
    public boolean isCancelled(){
        return isCancelled;
    }    

    public String getSelectorText(){
    		return selectorText;
    }
    
	/**
	 * Stores the start page in the <code>PREFERENCE_START_PAGE</code> preference
	 */    
    public void setStartPage(int startPage){
        getPreferenceStore().setValue(PREFERENCE_START_PAGE, startPage);
    }
    
	/**
	 * Returns the starting page
	 */    
    public int getStartPage(){
        return getPreferenceStore().getInt(PREFERENCE_START_PAGE);
    }
    
	public Object getStyles() {
		return styles;
	}

    // Builds the selector set on first use, then tests membership.
    protected boolean findStyle(Object element) {
         createStyleSet();
        return selectorSet.contains(element);
    }

    private void createStyleSet() {
        if (selectorSet == null) {
            // A stylesheet list takes priority over the single stylesheet when both were given.
            selectorSet = styles != null ? CSSHelper.getSelectorListHashSet(styles) : CSSHelper.getSelectorHashSet(style);
        }
    }

    protected SortedSet getClasses() {
        createStyleSet();
        return CSSHelper.getClassSortedSet(selectorSet, null);
    }

	/**
	 * Delegates to the inner wizard.
	 */
	public void setActivePage(int pageIndex) {
		// The stored preference index must lie inside the pages array, or the lookup throws.
		CSSSelectorPage pages[] = getWizard().getPages();
		showPage(pages[pageIndex]);
	}

	/**
	 * Delegates to the inner wizard.
	 */
	private void showPage(CSSSelectorPage page) {
		wizard.showPage(page);
		// Buttons are refreshed after the switch so their state matches the page now showing.
		page.updateButtons();
	}

	
	private CSSSelectorWizard getWizard() {
		return wizard;
	}
    
    public int getActivePage(){
    		// Pages are compared by identity; if the current page is not among them the assertion
    		// throws and the return of 0 is not reached.
    		CSSSelectorPage currentPage = wizard.getCurrentPage();
    		CSSSelectorPage pages[] = getWizard().getPages();
    		for (int i = 0; i < pages.length; i++) {
    			if (pages[i] == currentPage) {
    				return i;
    			}
    		}					
			Assert.isTrue(false);
			return 0;
    }
    
    public Display getDisplay(){
        return getShell().getDisplay();
    }
    
    // Remembers the last CSS file seen in a post-change workspace delta, used to learn which file
    // the New CSS wizard created.
    private static class CSSFileCreationListener implements IResourceChangeListener {
        
        private static final Object CSS_CONTENT_TYPE = "org.eclipse.wst.css.core.csssource"; //$NON-NLS-1$

        private IFile file;

        public void resourceChanged(IResourceChangeEvent event) {
           if (event.getType() != IResourceChangeEvent.POST_CHANGE)
               return;
           IResourceDelta delta = event.getDelta();
           // The root delta must include the CHANGED kind bit; other events are ignored.
           if ((delta.getKind() & IResourceDelta.CHANGED) == 0)
               return;
           IFile affectedCSS = findAffectedCSS(delta);
           // A later event with a CSS file replaces the earlier one, while events without one keep
           // the stored file.
           if (affectedCSS != null)
               file = affectedCSS;
        }
        
        public IFile getFile() {
            return file;
        }
        
        private IFile findAffectedCSS(IResourceDelta delta) {
            IResource res = delta.getResource();
            if (res instanceof IFile) {
                try {
                    // A CoreException here, for example for a file whose content cannot be read,
                    // is swallowed and the search goes on into child deltas.
                    IContentDescription desc = ((IFile)res).getContentDescription();
                    if (desc != null) {
                        IContentType type = desc.getContentType();
                        if (type != null && CSS_CONTENT_TYPE.equals(type.getId())) {
                            return (IFile)res;
                        }
                    }
                } catch (CoreException e) {
                }
            }
            // Depth-first search; the first CSS file found among children wins.
            IResourceDelta [] deltas = delta.getAffectedChildren();
            for (int i = 0; i < deltas.length; i++) {
                IFile affectedCSS = findAffectedCSS(deltas[i]);
                if (affectedCSS != null) {
                    return affectedCSS;
                }
            }
            return null;
        }
    }

	public StyleSheet getInsertionDocument() throws SelectorCreationCanceledException {
	    // Returns null when getInsertionDocStrings has not run or no stylesheet lacked an href.
	    if (insertionIndex == INSERT_INTO_THIS_DOCUMENT)
	        return embeddedStyle;
	    if (insertionIndex == INSERT_INTO_NEW_DOCUMENT) {
		    IEditorPart activeEditor = ViewManager.getActiveEditor();
		    IHyperComposerContainer composerContainer = ViewManager.getComposerContainer(activeEditor);
	        
	        IWorkbenchWizard newWizard = null;
	        try {
	            // either single selection on existing file,
	            // or selection that will resolve to the root
	            IStructuredSelection selection;
	            // Seeds the New CSS wizard with the edited file if an editor container exists,
	            // else with the workspace root.
	            if (composerContainer != null) {
	                selection = new StructuredSelection(composerContainer.getFile());
	            }
	            else {
	                IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
	                selection = new StructuredSelection(workspaceRoot);
	            }
	            
	            IWizardDescriptor wizardDesc = NewWizardRegistry.getInstance().findWizard(NEW_CSS_WIZARD_ID);
	            // createWizard may throw CoreException, which is rethrown unchecked.
	            newWizard = wizardDesc.createWizard();
	            newWizard.init(Activator.getDefault().getWorkbench(), selection);
	        }
	        catch (CoreException e) {
	            throw new RuntimeException(e);
	        }
	        
	        WizardDialog dialog = new WizardDialog(getParentShell(), newWizard);
	        // The listener is registered just before the wizard runs so the save of the new file
	        // is caught, and the finally block removes it on every path.
	        CSSFileCreationListener creationListener = new CSSFileCreationListener();
	        ResourcesPlugin.getWorkspace().addResourceChangeListener(creationListener);
	        IStructuredModel model = null;
	        try {
	            // Cancelling the wizard, or getting no file, no CSS model or no document, all end
	            // in SelectorCreationCanceledException.
	            if (dialog.open() != Window.OK)
	                throw new SelectorCreationCanceledException();
	        
	        
	            IFile newFile = creationListener.getFile();
	            
	            if (newFile == null)
	                throw new SelectorCreationCanceledException();
	            // Takes an edit reference on the model, released in the finally block.
	            model = StructuredModelManager.getModelManager().getModelForEdit(newFile);
	            if (!(model instanceof ICSSModel))
	                throw new SelectorCreationCanceledException();
	            ICSSDocument document = ((ICSSModel)model).getDocument();
	            if (document == null)
	                throw new SelectorCreationCanceledException();

	            if (composerContainer != null) {
	                Document doc = composerContainer.getDOMDocument();
	                if (doc != null) {
	                    // A missing head element is created and placed before body inside html,
	                    // else as html's first child; without an html element it goes before body
	                    // or first in the document.
	                    org.w3c.dom.Node headTag = DOMUtil.findElement(doc, "head"); //$NON-NLS-1$
	                    if (headTag == null) {
	                        headTag = doc.createElement("head"); //$NON-NLS-1$
	                        org.w3c.dom.Node htmlTag = DOMUtil.findElement(doc, "html"); //$NON-NLS-1$
	                        org.w3c.dom.Node bodyTag = DOMUtil.findElement(doc, "body"); //$NON-NLS-1$
	                        if (htmlTag != null) {
	                            if (bodyTag != null)
	                                htmlTag.insertBefore(headTag, bodyTag);
	                            else
	                                htmlTag.insertBefore(headTag, htmlTag.getFirstChild());
	                        }
	                        else // hope that it won't happen
	                            if (bodyTag != null)
	                                doc.insertBefore(headTag, bodyTag);
	                            else
	                                doc.insertBefore(headTag, doc.getFirstChild());
	                    }
	                    // The href is made relative from the edited file to the new stylesheet,
	                    // and the link element is appended to head.
	                    String relativePath = PathUtil.convertToRelative(newFile.getLocation(), composerContainer.getFile().getLocation()); 
	                	Element linkTag = doc.createElement("link");
	                	linkTag.setAttribute("rel", "stylesheet");
	                	linkTag.setAttribute("type", "text/css");
	                	linkTag.setAttribute("href", relativePath);
	                	headTag.appendChild(linkTag);
	                }
	            }
	            return (ICSSStyleSheet)document;
	        } catch (CoreException e) {
	        } catch (IOException e) {
	        } 
	        finally {
		        ResourcesPlugin.getWorkspace().removeResourceChangeListener(creationListener);
	        	if (model != null)
	        		model.releaseFromEdit();
	        }
	    }
	    // Linked stylesheet path: docStrings must already be built by getInsertionDocStrings.
	    Assert.isNotNull(docStrings);
	    String fileName = docStrings[insertionIndex - INSERTION_INDEX_BASE];
	    return (StyleSheet)styleList.get(fileName);
	}

	// Returns null when only a single stylesheet was given and an empty array when the list is
	// empty. Otherwise the list is scanned once: sheets with an href are keyed by stripped path,
	// and two sheets with the same path keep the later one; a sheet without href becomes
	// embeddedStyle. The result is cached.
	public String[] getInsertionDocStrings() {
	    if (styles == null) {
	        return null;
	    }
	    if (styles.getLength() == 0) {
	        return new String[0];
	    }
	    if (docStrings == null) {
			styleList = new TreeMap();
			embeddedStyle = null;
	        for (int i = 0; i < styles.getLength(); i++) {
	            StyleSheet styleSheet = styles.item(i);
				String uri = styleSheet.getHref();
				if (uri != null) {
					styleList.put(stripPath(uri), styleSheet);
				}
				else {
					embeddedStyle = styleSheet;
				}
	        }
	        docStrings = (String[])styleList.keySet().toArray(new String[0]);
	    }
	    return docStrings;
	}

	// With workspace location C:/ws and uri C:/ws/proj/a.css, one leading segment is removed and
	// the device dropped, giving proj/a.css, then "/proj/a.css" after the slash is added; paths
	// outside the workspace keep their full form.
	private String stripPath(String uri) {
		IPath workspacePath = workspaceRoot.getLocation();
		IPath filePath = new Path(uri);
		if (workspacePath.isPrefixOf(filePath)) {
			filePath = filePath.removeFirstSegments(workspacePath.segmentCount()).setDevice(null);
		}
		String pathStr = filePath.toString();
		// Make sure the path starts with a '/'.
		return pathStr.charAt(0) == '/' ? pathStr : '/' + pathStr;
	}

    // Delegates to the wizard, which must already exist.
    public void addSelectionListener(SelectionListener listener) {
        wizard.addSelectionListener(listener);
    }
    
    public void setFinishEnabled(boolean isEnabled) {
    		// getButton returns null before the button bar has been created, so the call then does
    		// nothing.
    		Button button = getButton(IDialogConstants.OK_ID);
		if (button != null) {
			button.setEnabled(isEnabled);
		}
    }
}
