/*
 * Shows create and remove selector buttons in the Content Outline toolbar while the active
 * editor's structured model is a CSS model. One shared part adapter, passed to PartAdapter.create
 * for the active window and for each window opened later, follows editor and outline activation
 * through the static lastEditor and lastOutline fields. On each editor switch it disposes the
 * previous instance, which takes its items out of the toolbar, then builds a new one for a CSS
 * document; relayout rebuilds the toolbar so these changes show.
 */
package com.weldevex.php.wysiwyg.web.ui.css;

import com.xored.ui.util.ViewManager;
import com.weldevex.php.wysiwyg.internal.ui.CreateSelectorAction;
import com.weldevex.php.wysiwyg.internal.ui.RemoveSelectorAction;
import com.weldevex.php.wysiwyg.ui.Activator;
import com.weldevex.php.wysiwyg.web.ui.PartAdapter;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.internal.provisional.action.IToolBarManager2;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSDocument;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSModel;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;

/**
 * manages creation and removal of selectors in outline
 * 
 * before this view connects to editor with css source
 * we hide buttons that make no sense
 */
public class CSSSelectorActions {
	
	protected RemoveSelectorAction remove = new RemoveSelectorAction();

	protected CreateSelectorAction create = new CreateSelectorAction();

	protected ActionContributionItem removeItem;

	protected ActionContributionItem createItem;

	
	/**
	 * actual outline for editor
	 */
	public static IViewPart lastOutline = null;

	/**
	 * Used in place of the outline when the outline itself is activated or opened, so the buttons
	 * follow the last editor.
	 */
	protected static IWorkbenchPart lastEditor = null;

	/**
	 * Reacts on editor switching and css markup in editors and installs/removes
	 * action buttons
	 */
	private static class CSSSelectorPartAdapter extends PartAdapter {

		/**
		 * current actions
		 */
		CSSSelectorActions actions;

		public void partActivated(IWorkbenchPart part) {
			IViewPart outline = getOutline();
			if (part != null && part == outline){
				// Re-activating an outline already paired with lastEditor changes nothing, so the
				// existing buttons are kept.
				if (lastOutline == outline){
					return;
				}
				part = lastEditor;
			}
			if ( !(part instanceof IEditorPart)){
				return;
			}
			// Recorded even when no outline is open, so partOpened can replay this editor once the
			// outline appears.
			lastEditor = part;
			lastOutline = outline;
			if (outline == null){
				return;
			}
			// Disposing first keeps the toolbar from ever holding two sets of buttons; relayout
			// runs in both branches so the removal shows.
			if ( actions != null){
				actions.dispose();
				actions = null;
			}
			if (getDocument(part) !=null){
				actions = createActions(part);
				relayout();
				hookUndoRedo(part,true);
			} else {
				relayout();
			}	
		}
		
		/**
		 * Only for a TextEditor: points the outline's global undo and redo handlers at the
		 * editor's actions, so undo while the outline has focus acts on the editor.
		 */
		private void hookUndoRedo(IWorkbenchPart part, boolean state) {
			if (part instanceof TextEditor){
				TextEditor editor = (TextEditor)part;
				IActionBars bars = getOutline().getViewSite().getActionBars();
				IAction undo = editor.getAction(ITextEditorActionConstants.UNDO);
				IAction redo = editor.getAction(ITextEditorActionConstants.REDO);
				bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undo);
				bars.setGlobalActionHandler(ActionFactory.REDO.getId(), redo);
			}
		}

		public void partDeactivated(IWorkbenchPart part) {
			if ( !(part instanceof IEditorPart)){
				return;
			}
			if (lastEditor != part){
				return;
			}
			getOutline();
		}

		public void partOpened(IWorkbenchPart part) {
			if (part != null && part == getOutline()) {
				partActivated(lastEditor);
			}

		}

		/**
		 * Returns null for a non-editor, for a part without a CSS document, or when no outline is
		 * open.
		 */
		private CSSSelectorActions createActions(IWorkbenchPart part) {
			if ( !(part instanceof IEditorPart)){
				return null;
			}
			ICSSDocument doc = getDocument(part);
			if (doc == null){
				return null;
			}
			if (getOutline() == null){
				return null;
			}
			CSSSelectorActions cssActions = new CSSSelectorActions(doc);
			return cssActions;
		}
	};

	/**
	 * here we create buttons and set document and outline
	 * 
	 * @param doc
	 */
	public CSSSelectorActions(ICSSDocument doc) {
		create.setDocument(doc);
		remove.setOutline(getOutline());

		removeItem = new ActionContributionItem(remove);
		createItem = new ActionContributionItem(create);
		IViewPart outlinePart = getOutline();
		if (outlinePart != null){
			setRedraw(false);
			IToolBarManager tbm = outlinePart.getViewSite().getActionBars()
				.getToolBarManager();			
			IContributionItem[] items = tbm.getItems();
			int i;
			// Finds the first item whose id the manager still resolves and inserts the group
			// before it, putting the CSS buttons ahead of the existing ones; if no item has an id,
			// the loop ends with i equal to items.length and the group is appended last.
			for (i = 0; i < items.length; i++) {
				String id = items[i].getId();
				if ( id != null){
					if (tbm.find(id) != null){
						tbm.insertBefore(id, new GroupMarker("css.actions") );
						break;
					}
				}
			}
			if (i >= items.length){
				tbm.add(new GroupMarker("css.actions"));
			}
			tbm.appendToGroup( "css.actions", createItem);		
			tbm.appendToGroup("css.actions", removeItem);
			relayout();
			setRedraw(true);
		}
	}
	
	/**
	 * orders to properly configure action buttons in current viewpart if exists
	 */
	public static void relayout(){
		IViewPart outlinePart = getOutline();
		if (outlinePart == null){
			return;
		}
		
		// Empties the toolbar, pushes that empty state to the control, then adds the saved items
		// back in their original order, so the control is rebuilt from the current item list.
		IToolBarManager tbm = outlinePart.getViewSite()
			.getActionBars().getToolBarManager();	
		IContributionItem[] all = tbm.getItems();
		tbm.removeAll();
		tbm.update(false);

		for(int i=0;i<all.length;i++){
			tbm.add(all[i]);
		}
		outlinePart.getViewSite().getActionBars().updateActionBars();
	}

	
	/**
	 * 
	 * @param on
	 * @return the outline's toolbar manager
	 */
	private static IToolBarManager setRedraw(boolean on) {
		IToolBarManager tbm = getOutline().getViewSite()
			.getActionBars().getToolBarManager();
		if (tbm instanceof IToolBarManager2){
			((IToolBarManager2)tbm).getControl().setRedraw(on);
		}
		return tbm;
	}
	
	
	private static IViewPart getOutline() {
		// Null when the Content Outline view is not open in the active page; every toolbar step
		// depends on this lookup.
		return ViewManager.findViewPartInActivePage("org.eclipse.ui.views.ContentOutline");
	}

	public void dispose(){
		// Without an open outline nothing is removed and the fields stay set; otherwise the items
		// and their group marker leave the toolbar and every field is nulled, so the instance
		// cannot be reused.
		if (getOutline() != null){
			remove.dispose();
			IToolBarManager tbm = getOutline().getViewSite().getActionBars()
				.getToolBarManager();
			tbm.remove(createItem);
			tbm.remove(removeItem);
			tbm.remove("css.actions");
			tbm.update(true);
			removeItem = null;
			createItem = null;
			remove = null;
			create = null;
		}
	}
	
	public void setVisible(boolean visible) {
		// Valid only before dispose, which nulls both items, and while the outline is open.
		createItem.setVisible(visible);
		removeItem.setVisible(visible);
		getOutline().getViewSite().getActionBars()
		.getToolBarManager().update(true);
	}

	public static ICSSDocument getDocument(IWorkbenchPart part) {
		// Any part whose adapted model is not an ICSSModel, including a null model, yields null.
		IStructuredModel model = (IStructuredModel)part.getAdapter(IStructuredModel.class);
		if (model instanceof ICSSModel){
			ICSSDocument cssDocument = ((ICSSModel)model).getDocument();
			return cssDocument;
		}
		return null;
	}

	private static CSSSelectorPartAdapter INSTANCE = null;

	public static CSSSelectorPartAdapter getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CSSSelectorPartAdapter();
		}
		return INSTANCE;
	}

	/**
	 * when plugin is started fire part change event
	 * to install actions using this class
	 */
	public static void addListener() {
		CSSSelectorPartAdapter selectorPartAdapter = getInstance();
		
		// Runs one activation by hand with the current editor so the buttons appear without
		// waiting for a part change; with no active page, the null part is ignored.
		IWorkbenchPage page = ViewManager.getActivePage();
		IEditorPart activeEditor = page!=null?page.getActiveEditor():null;
		//fake part change
		selectorPartAdapter.partActivated(activeEditor);

		Activator plugin = Activator.getDefault();
		IWorkbench workbench = plugin.getWorkbench();
		
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window != null) {
			// PartAdapter.create is called only for the active window here; windows opened later
			// get it from the listener below.
			PartAdapter.create(window, selectorPartAdapter);
		}	
		

		workbench.addWindowListener(WORKBENCH_WINDOW_LISTENER);
	}

	/**
	 * set partlistener on new windows
	 */
	private static final IWindowListener WORKBENCH_WINDOW_LISTENER = new IWindowListener() {

		public void windowActivated(IWorkbenchWindow window) {
			return;
		}

		public void windowClosed(IWorkbenchWindow window) {
			return;
		}

		public void windowDeactivated(IWorkbenchWindow window) {
			return;
		}

		public void windowOpened(IWorkbenchWindow window) {
			PartAdapter.create(window, getInstance());
		}
	};
}
