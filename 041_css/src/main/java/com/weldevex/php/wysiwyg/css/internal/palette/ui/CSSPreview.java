/*
 * Renders a browser preview of CSS styling in one of two modes, selected by a toolbar toggle that
 * is saved in the plugin preferences. Template mode renders an HTML template, either the stored
 * preference or a built-in sample. It either writes the style text from the current
 * structured-editor selection into the template's style attributes, or prefixes a link to the
 * active CSS file. File mode renders a workspace file chosen in any workbench selection; the page
 * is generated under the progress service and regenerated when workspace resources change.
 * Selection, part and toolbar events call updateBrowserSource, which compares the last-rendered
 * style or file and the modeChanged flag to skip redundant re-renders.
 */
package com.weldevex.php.wysiwyg.css.internal.palette.ui;

import com.xored.composer.sse.viewer.HTMLParser;
import com.weldevex.php.wysiwyg.css.internal.UIMessages;
import com.weldevex.php.wysiwyg.css.internal.palette.PaletteViewPlugin;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLElement;
import com.weldevex.php.wysiwyg.web.ui.HTMLPreviewBrowser;
import com.weldevex.php.wysiwyg.web.ui.HTMLPreviewHelper;
import com.weldevex.php.wysiwyg.web.ui.HTMLPropertySourceProvider;
import com.weldevex.php.wysiwyg.web.ui.PartAdapter;
import com.weldevex.php.wysiwyg.web.ui.RefreshListener;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.wst.css.core.internal.provisional.adapters.IStyleDeclarationAdapter;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleDeclaration;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleRule;
import org.eclipse.wst.html.core.internal.htmlcss.StyleAttrAdapter;
import org.eclipse.wst.html.core.internal.htmlcss.StyleElementAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;
import org.eclipse.wst.sse.ui.StructuredTextEditor;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMNode;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("restriction")
public class CSSPreview extends ViewPart implements ISelectionListener, ISelectionChangedListener {
	/**
	 * isValidFile compares registered editor ids against this value case-insensitively; only files
	 * that have this editor among their editors are previewed.
	 */
	public static final String HTMLEditorID = "com.xored.web.html.wysiwyg.internal.editors.HTMLMultiPageEditorPart";
	private Composite composite;
	private Action useDefaultTemplate;
	private Action editDefaultTemplate;
	private Action previewSingleSelector;
	private Action pinButton;
	private HTMLPreviewBrowser browser;
	/**
	 * File picked from the workbench selection; currentPreviewFile is the one last rendered, and a
	 * difference between the two triggers a re-render in file mode.
	 */
	private IFile previewFile;
	private IFile currentPreviewFile;
	/**
	 * Style text from the latest editor selection; currentStyle is the text last rendered, and it
	 * is reset to null after a file render so template mode redraws on return.
	 */
	private String newStyle;
	private String currentStyle;
	/**
	 * Set by action() and read by getCSSPath to find the CSS file to link in the template.
	 */
	protected StructuredTextEditor activeEditor;
	private PartAdapter partAdapter;
	/**
	 * Forces the next updateBrowserSource to re-render even when the style or file is unchanged;
	 * it is cleared once a render happens.
	 */
	private boolean modeChanged;
	private IPreferenceStore prefs;
	private IResourceChangeListener resourceListener;
	
	public final static String CSS_USE_TEMPLATE = "CSS_USE_TEMPLATE";
	public final static String CSS_PREVIEW_SINGLE_SELECTOR = "CSS_PREVIEW_SINGLE_SELECTOR";
	public final static String CSS_PREVIEW_PIN = "CSS_PREVIEW_PIN";
	
	/**
	 * Preference key of the preview template
	 */
	public final static String CSS_PREVIEW_TEMPLATE = "CSS_PREVIEW_TEMPLATE";
	
	/**
	 * Compared with the content type id of the active editor's file; equals works on the string
	 * despite the Object declaration.
	 */
	private static final Object CSS_CONTENT_TYPE = "org.eclipse.wst.css.core.csssource"; //$NON-NLS-N$
	
	/**
	 * Called by the part adapter on both activation and deactivation; parts that are not editors
	 * are ignored.
	 */
	public void action(IWorkbenchPart part) {
		if (part == null)
			return;
		if (!(part instanceof IEditorPart))
			return;
		// Editors that are not StructuredTextEditors are asked for one through their adapter; a
		// null adapter fails the instanceof test below and nothing changes.
		if (!(part instanceof StructuredTextEditor))
			part = (StructuredTextEditor) part.getAdapter(StructuredTextEditor.class);
		if (part instanceof StructuredTextEditor) {
			activeEditor = (StructuredTextEditor) part;
			ISelectionProvider selectionProvider = activeEditor.getSelectionProvider();
			if (selectionProvider instanceof IPostSelectionProvider) {
				((IPostSelectionProvider) selectionProvider).addPostSelectionChangedListener(this);
			}
			// The linked CSS path depends on activeEditor, so template mode must redraw even if
			// the style text is unchanged.
			if (useDefaultTemplate.isChecked()) {
				modeChanged = true;
			}
			updateBrowserSource();
		}
	}
	
	@Override
	public void createPartControl(Composite parent) {
		// Builds the four toolbar actions, restores their checked states from preferences, creates
		// the browser, registers the part adapter and then renders once.
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
		prefs = PaletteViewPlugin.getDefault().getPreferenceStore();
		useDefaultTemplate = new Action(UIMessages.getString("CSSPreview.useTemplateActionTitle"), Action.AS_CHECK_BOX) {
			
			@Override
			public void run() {
				prefs.setValue(CSS_USE_TEMPLATE, useDefaultTemplate.isChecked());
				// The style text may be identical after a mode switch, so modeChanged is needed to
				// force the redraw.
				modeChanged = true;
				updateBrowserSource();
			}
		};
		useDefaultTemplate.setImageDescriptor(PaletteViewPlugin.getImageDescriptor("icons/use_template.png"));
		useDefaultTemplate.setToolTipText(UIMessages.getString("CSSPreview.useTemplateActionToolTip"));
		toolBarManager.add(useDefaultTemplate);
		useDefaultTemplate.setChecked(prefs.getBoolean(CSS_USE_TEMPLATE));
		
		editDefaultTemplate = new Action(UIMessages.getString("CSSPreview.editTemplateActionTitle"), Action.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				TemplateSourceDialog dialog = new TemplateSourceDialog(getSite().getShell());
				// With a null style this returns the stored template unchanged, or the built-in
				// sample without style attributes when none is stored.
				Object current = getPreviewTemplate(null);
				if (current != null) {
					dialog.setText((String) current);
				}
				dialog.open();
				// TemplateSourceDialog only updates its value in okPressed, so a cancelled dialog
				// returns the seeded text and nothing is saved.
				if (!current.equals(dialog.getText())) {
					prefs.setValue(CSS_PREVIEW_TEMPLATE, dialog.getText());
					modeChanged = true;
					updateBrowserSource();
				}
			}
		};
		editDefaultTemplate.setImageDescriptor(PaletteViewPlugin.getImageDescriptor("icons/edit_template.png"));
		editDefaultTemplate.setToolTipText(UIMessages.getString("CSSPreview.editTemplateActionToolTip"));
		
		toolBarManager.add(editDefaultTemplate);
		previewSingleSelector = new Action(UIMessages.getString("CSSPreview.singleSelectorActionTitle"), Action.AS_CHECK_BOX) {
			
			@Override
			public void run() {
				prefs.setValue(CSS_PREVIEW_SINGLE_SELECTOR, previewSingleSelector.isChecked());
				modeChanged = true;
				updateBrowserSource();
			}
		};
		previewSingleSelector.setImageDescriptor(PaletteViewPlugin.getImageDescriptor("icons/single_selector.png"));
		previewSingleSelector.setToolTipText(UIMessages.getString("CSSPreview.singleSelectorActionToolTip"));
		previewSingleSelector.setChecked(prefs.getBoolean(CSS_PREVIEW_SINGLE_SELECTOR));
		
		
		toolBarManager.add(previewSingleSelector);
		
		pinButton = new Action(UIMessages.getString("CSSPreview.pinFileActionTitle"), Action.AS_CHECK_BOX) {
			
			@Override
			public void run() {
				// Only persisted; pinning needs no redraw because it only stops selectionChanged
				// from replacing previewFile.
				prefs.setValue(CSS_PREVIEW_PIN, pinButton.isChecked());
			}
		};
		pinButton.setImageDescriptor(PaletteViewPlugin.getImageDescriptor("icons/pin_view.gif"));
		pinButton.setToolTipText(UIMessages.getString("CSSPreview.pinFileActionToolTip"));
		// updateBrowserSource overrides this state for the active mode: template mode unchecks and
		// disables it.
		pinButton.setChecked(prefs.getBoolean(CSS_PREVIEW_PIN)); 
		toolBarManager.add(pinButton);
		
		browser = new HTMLPreviewBrowser(composite, SWT.BORDER);
		// A browser-side refresh re-renders the current mode even though nothing tracked has
		// changed.
		browser.addRefreshListener(new RefreshListener() {
			
			@Override
			public void onRefresh() {
				modeChanged = true;
				updateBrowserSource();
			}
		});
		// Lets the browser fill the whole single-column grid.
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		browser.setLayoutData(data);
		PartAdapter.create(getSite().getWorkbenchWindow(), getPartAdapter());
		// currentStyle starts null, so in template mode this first call renders even with an empty
		// style; in file mode with no file it shows a blank page.
		updateBrowserSource();
	}
	
	@Override
	public void setFocus() {
		browser.setFocus();
		
	}
	
	/**
	 * Return list of all parents of node.
	 * First in list is root, last - node
	 * @param node
	 * @return
	 */
	private LinkedList getParents(Node node) {
		// Builds the chain from the node upward with addFirst, so the root comes first; for a
		// paragraph in a body the list is document, html, body, p. A null node yields an empty
		// list.
		LinkedList result = new LinkedList();
		while (node != null) {
			result.addFirst(node);
			node = node.getParentNode();
		}
		return result;
	}

	/**
	 * Each style definition for every selected node contains inside of parents node.
	 * So we may create style definition as common parts for first and last elements
	 * @param selection for extracting common node
	 * @return common node
	 */
	private Node getFirstCommonNode(IStructuredSelection selection) {
		// Only the first and last selected items are compared. Their root-to-node paths are walked
		// in step until they differ. Example: paths doc, html, body, p1 and doc, html, body, p2
		// give body. A non-Node first item gives null.
		Object first = selection.getFirstElement();
		if (!(first instanceof Node)) {
			return null;
		}
		int size = selection.size();
		if (size <= 1) {
			return (Node) first;
		}
		Object second = selection.toList().get(size - 1);
		if (!(second instanceof Node)) {
			return (Node) first;
		}
		
		LinkedList l1 = getParents((Node) first);
		LinkedList l2 = getParents((Node) second);
		Node prev = (Node) l1.removeFirst();
		Node i = (Node) l2.removeFirst();
		Node common = prev;
		// If the roots already differ, the first root is returned.
		while (prev.equals(i)) {
			common = prev;
			// Stops when either path is exhausted so removeFirst is never called on an empty list;
			// if one path is a prefix of the other, its last node is the result.
			if (Math.min(l1.size(), l2.size()) == 0) {
				return common;
			}
			prev = (Node) l1.removeFirst();
			i = (Node) l2.removeFirst();
		}
		return common;
	}
	
	
	/**
	 * A style attribute yields its declaration text. A style element with a parsed sheet yields
	 * the raw text of its first child. Anything else yields null.
	 */
	public String getNodeStyle(INodeNotifier node) {
		INodeAdapter styleAdapter = node
				.getAdapterFor(IStyleDeclarationAdapter.class);
		if (styleAdapter instanceof StyleAttrAdapter) {
			StyleAttrAdapter adapter = (StyleAttrAdapter) styleAdapter;
			if (adapter.getStyle() != null) {
				return adapter.getStyle().getCssText();
			}
		}
		if (styleAdapter instanceof StyleElementAdapter) {
			StyleElementAdapter adapter = (StyleElementAdapter) styleAdapter;
			if (adapter.getSheet() != null) {
				Node node2 = adapter.getElement().getFirstChild();
				if (node2 == null) {
					return null;
				} else {
					return node2.getNodeValue();
				}
			}
		}
		return null;
	}
	
	

	
	/**
	 * Returns Styles definitions from style specific nodes like
	 * &lt;style&gt; or style attribute
	 * @param selection
	 * @return
	 */
	public String getStyle(ISelection selection) {
		// CSS nodes give the text of their nearest enclosing declaration. HTML nodes give the
		// styles of the common node and every ancestor, root first, each followed by a semicolon.
		// For div style="color:red" containing a selected p style="margin:0", the result is
		// "color:red;margin:0;". Other selections give an empty string.
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = ((IStructuredSelection) selection);
			Object element = ssel.getFirstElement();
			if (element instanceof ICSSNode) {
			    final ICSSStyleDeclaration node = findStyleNode((ICSSNode) element);
			    if (node != null)
			        return node.getCssText();
			}

			if (element instanceof IDOMNode) {
				String commonStyle = "";
				Node node = getFirstCommonNode(ssel);
				LinkedList parents = getParents(node);
				for (Iterator iter = parents.iterator(); iter.hasNext();) {
					Node el = (Node) iter.next();
					if (el instanceof INodeNotifier) {
						String nodeStyle = getNodeStyle((INodeNotifier) el);
						if (nodeStyle != null)
							commonStyle += nodeStyle + ";";
					}
				}
				return commonStyle;
			}
		}
		return "";
	}

    /**
     * Walks up the parents and stops at the first declaration, or at a rule, whose declaration is
     * returned; it returns null at the top of the tree.
     */
    private ICSSStyleDeclaration findStyleNode(ICSSNode node) {
        while (node != null) {
            if (node instanceof ICSSStyleDeclaration)
                return (ICSSStyleDeclaration)node;
            if (node instanceof ICSSStyleRule)
                return (ICSSStyleDeclaration)((ICSSStyleRule)node).getStyle();
            node = node.getParentNode();
        }
        return null;
    }

    /**
     * Post-selection callback from the active structured editor; in file mode newStyle is stored
     * but not rendered.
     */
    @Override
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		newStyle = getStyle(selection);
		updateBrowserSource();
	}
	
	/**
	 * Does nothing before createPartControl has built the composite or after it is disposed. Each
	 * branch first syncs the toolbar to the mode, then re-renders only when something changed.
	 */
	protected void updateBrowserSource() {
		if (composite != null && !composite.isDisposed()) {
			if (useDefaultTemplate.isChecked()) {
				
				previewSingleSelector.setChecked(PaletteViewPlugin.getDefault().getPreferenceStore().getBoolean(CSS_PREVIEW_SINGLE_SELECTOR));
				previewSingleSelector.setEnabled(true);
				// Pinning has no meaning for templates, so it is cleared and disabled in the
				// toolbar while the stored preference keeps its value.
				pinButton.setChecked(false);
				pinButton.setEnabled(false);
				if (newStyle == null) {
					newStyle = "";
				}
				// Style changes that differ only in letter case do not trigger a redraw.
				if (modeChanged || !newStyle.equalsIgnoreCase(currentStyle)) {
					if (previewSingleSelector.isChecked()) {
						browser.setText(getPreviewTemplate(newStyle));
					} else {
						IPath path = getCSSPath();
						// Without single-selector mode, the active editor's CSS file is linked
						// through its OS path ahead of the unmodified template; a null path adds
						// no link.
						browser.setText((path != null ? "<link href=\"" + path.toOSString() + "\" type=\"text/css\" rel=\"stylesheet\">" : "") + getPreviewTemplate(null));
					}
					currentStyle = newStyle;
					// Clearing this ensures that switching back to file mode redraws the file.
					currentPreviewFile = null;
					modeChanged = false;
				}
			} else {
				previewSingleSelector.setChecked(false);
				previewSingleSelector.setEnabled(false);
				pinButton.setChecked(PaletteViewPlugin.getDefault().getPreferenceStore().getBoolean(CSS_PREVIEW_PIN));
				pinButton.setEnabled(true);
				// With no file, modeChanged stays set, so the next file chosen is rendered even if
				// it matches currentPreviewFile.
				boolean setBlankBrowser = previewFile == null;
				if (!setBlankBrowser) {
					if (modeChanged || !previewFile.equals(currentPreviewFile)) {
						if (isValidFile(previewFile)) {
							previewFile(previewFile);
							currentPreviewFile = previewFile;
							currentStyle = null;
						} else {
							// Files without the HTML editor registered get a blank page, but
							// currentPreviewFile keeps its old value.
							setBlankBrowser = true;
						}
						modeChanged = false;
					}
				}
				if (setBlankBrowser) {
					browser.setText("<html><body></body></html>");
				}
			}
		}
	}
	
	
	/**
	 * Replaces styles definitions at nodes
	 * @param node document root
	 * @param style new style 
	 */
	private void replaceStyles(Node node, String style) {
		// Depth-first, children before their parent. Each element whose schema entry, looked up by
		// tag name, defines a style attribute gets that attribute set to the style, whether or not
		// the document had one. Tags unknown to the model are left untouched.
		NodeList childs = node.getChildNodes();
		for (int j = 0; j < childs.getLength(); j++) {
			Node child = childs.item(j);
			replaceStyles(child, style);
		}
		if (node instanceof Element) {
			String name = node.getNodeName();
			IHTMLElement element = HTMLPropertySourceProvider.getModel()
					.getElement(name);
			if (element != null) {
				if (element.getAttribute("style") != null) {
					((Element)node).setAttribute("style", style);
				}
			}
		}
		
	}
	
	/**
	 * Builds HTML code for preview area 
	 * @param currentStyle style definition or null to keep the template's own styles
	 * @return html code for preview
	 */
	private String getPreviewTemplate(String currentStyle) {
		// Reloads the store so the latest saved template is used.
		prefs = PaletteViewPlugin.getDefault().getPreferenceStore();
		String exist = prefs.getString(CSS_PREVIEW_TEMPLATE);
		if (exist != null && !"".equals(exist)) {
			if (currentStyle != null) {
				// The stored template is parsed into top-level nodes; each node's style attributes
				// are rewritten and the source is regenerated and concatenated.
				List nodes = HTMLParser.parse(exist);
				exist = "";
				for (Iterator it = nodes.iterator(); it.hasNext();) {
					Node node = (Node) it.next();
					replaceStyles(node, currentStyle);
					String source = HTMLParser.generateSource(node);
					exist += source;
				}
			}
			return exist;
		} else {
			String style = "";
			if (currentStyle != null) {
				// Double quotes are escaped so the value cannot close the attribute:
				// font-family:"Arial" becomes style="font-family:&quot;Arial&quot;".
				style = " style=\"" + currentStyle.replace("\"", "&quot;") + "\"";
			}
			return "<html>\n" + "<body>\n" + "<h1" + style + ">\n"
					+ "Heading 1\n" + "</h1>\n" + "<div" + style + ">\n"
					+ "Text element\n" + "</div>\n" + "<span" + style + ">\n"
					+ "<ul>\n" + "<li>List item</li>\n" + "</ul>\n" + "</span>\n" + "</body>\n"
					+ "</html>";
		}
	}
	
	/**
	 * Returns css file associated with current editor
	 * @return css file or null
	 */
	private IPath getCSSPath() {
		// Returns a local path only when the active editor edits a workspace file whose content
		// type id is the CSS source type; a CoreException also yields null.
		try {
			if (activeEditor == null) {
				return null;
			}
			IEditorInput editorInput = activeEditor.getEditorInput();
			if (editorInput instanceof IFileEditorInput) {
				IFile file = ((IFileEditorInput) editorInput).getFile();
				String html = file.getContentDescription().getContentType().getId();
				if (!CSS_CONTENT_TYPE.equals(html))
					return null;
				return file.getLocation();
			}
		} catch (CoreException e) {
		}
		return null;
	}
	
	/**
	 * Maps browser load progress into the range from offset to offset plus length of a monitor.
	 */
	private class PreviewFileProgressListener implements ProgressListener {
		private IProgressMonitor monitor;
		private int offset;
		private int length;
		
		public PreviewFileProgressListener(IProgressMonitor monitor, int offset, int length) {
			this.monitor = monitor;
			this.offset = offset;
			this.length = length;
		}
		
		public void changed(ProgressEvent event) {
			// total is 0 while the amount of work is unknown
			if (monitor != null && event.total != 0) {
				// Multiplying before dividing keeps integer precision: offset 25, length 75,
				// current 40 and total 80 give 25 + 3000 / 80 = 62.
				int worked = offset + (event.current * length) / event.total;
				monitor.worked(worked);
			}
		}

		public void completed(ProgressEvent event) {
		}
	};
	
	/**
	 * Generates new page content in the background thread.
	 * After than document is refreshed.
	 * 
	 * @param monitor progress monitor to display update status
	 * @param file file to display at the browser
	 * @return operation result
	 */
	public IStatus doPreviewFile(IProgressMonitor monitor, final IFile file) {
		// Called through previewFile inside the progress service. About a quarter of the work is
		// reported for generating the source, and the rest follows the browser's load progress.
		if (browser == null || browser.isDisposed()) {
			return Status.OK_STATUS;
		}
		if (monitor != null) {
			monitor.beginTask(UIMessages.getString("CSSPreview.monitorTaskRendering"), 100);
			monitor.subTask(UIMessages.getString("CSSPreview.monitorSubtaskGenerating"));
		}
		// The CSS path may be null when the active editor is not a CSS file.
		final String source = HTMLPreviewHelper.generateSource(file, getCSSPath());
		
		if (monitor != null) {
			monitor.worked(25);
			monitor.subTask(UIMessages.getString("CSSPreview.monitorSubtaskRendering"));
		}
		// Widget calls must run on the UI thread, so only setText and the listener handling are
		// posted with syncExec. The listener is attached only while setText runs.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				PreviewFileProgressListener progressListener = new PreviewFileProgressListener(monitor, 25, 75);
				browser.addProgressListener(progressListener);
				browser.setText(source);
				browser.removeProgressListener(progressListener);
			}
		});
		if (monitor != null) {
			monitor.worked(100);
		}
		return Status.OK_STATUS;
	}
	
	/**
	 * busyCursorWhile shows a busy cursor and, for longer runs, a progress dialog; failures and
	 * interruptions are only printed.
	 */
	private void previewFile(final IFile file) {
		try {
			IProgressService progressService = PaletteViewPlugin.getDefault().getWorkbench().getProgressService();
			progressService.busyCursorWhile(new IRunnableWithProgress() {
				
				@Override
				public void run(IProgressMonitor monitor) {
					doPreviewFile(monitor, file);
				}
			});
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Workbench selection listener. An existing selected file becomes previewFile unless the view
	 * is pinned. A file that no longer exists clears previewFile even when pinned. Other
	 * selections leave it unchanged.
	 */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof IFile) {
				IFile file = ((IFile) element);
				if (file.exists()) {
					if (!pinButton.isChecked()) {
						previewFile = file;
					}
				} else {
					previewFile = null;
				}
			}
		}
		updateBrowserSource();
	}
	
	
	/**
	 * Checks whether file can be previewed
	 * @param file which view content
	 * @return true, if can display
	 */
	protected boolean isValidFile(IFile file) {
		// The raw location URI string is passed to the editor registry as the file name.
		String file2 = file.getRawLocationURI().toString();
		IEditorDescriptor editors[] = PlatformUI.getWorkbench()
				.getEditorRegistry().getEditors(file2);
		if (editors.length == 0) {
			return false;
		}
		for (int i = 0; i < editors.length; i++) {
			IEditorDescriptor editorDescriptor = editors[i];
			if (editorDescriptor.getId().equalsIgnoreCase(HTMLEditorID)) {
				return true;
			}
		}
		return false;
	}
	@Override
	public void init(IViewSite site) throws PartInitException {
		// Registers the listeners before super.init. Resource events can arrive on any thread, so
		// the redraw is posted to the display asynchronously.
		site.getPage().addSelectionListener(this);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceListener = new IResourceChangeListener() {
			
			@Override
			public void resourceChanged(IResourceChangeEvent event) {
				CSSPreview.this.getSite().getShell().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						// Only file mode with an already rendered file is regenerated, and the
						// comparison in updateBrowserSource is bypassed.
						if (composite != null && !composite.isDisposed()) {
							if (!useDefaultTemplate.isChecked()) {
								if (currentPreviewFile != null && !currentPreviewFile.equals("")) {
									previewFile(currentPreviewFile);
								}
							}
						}
					}
				});
			}
		});
		super.init(site);
	}
	
	/**
	 * Created lazily so that dispose removes the same instance that createPartControl registered.
	 */
	private PartAdapter getPartAdapter() {
		if(partAdapter == null) {
			partAdapter = new PartAdapter() {
				public void partActivated(IWorkbenchPart part) {
					action(part);
				}
				
				public void partDeactivated(IWorkbenchPart part) {
					action(part);
				}
			};
		}
		return partAdapter;
	}
	
	/**
	 * Removes the page selection listener, the resource listener and the part adapter registered
	 * in init and createPartControl.
	 */
	public void dispose() {
		getSite().getPage().removeSelectionListener(this);
		if (resourceListener != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceListener);
		}
		if (partAdapter != null) {
			PartAdapter.remove(getSite().getWorkbenchWindow(), partAdapter);
		}
	}
	
	public void update() {
	}
}
