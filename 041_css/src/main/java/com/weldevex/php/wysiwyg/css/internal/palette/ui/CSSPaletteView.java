/*
 * Shows the CSS colors used by the active editor's model as a two-column tree: each color is a
 * parent row with a swatch and a usage count, and its entries (the places that use it) are the
 * children. On activation, focus or editor changes, findModel asks the active editor for its
 * IStructuredModel and hands it to the CSSModelController, which fills the shared CSSColorModel;
 * PaletteCSSColorListener then mirrors single-entry changes into the TreeViewer. Toolbar drop-down
 * menus run color effects on either the selection or all entries through updateColors, which lets
 * the controller rewrite the document and then does one full refresh. The skipNotifications flag
 * silences the listener during bulk updates so the tree is refreshed only once at the end.
 * Selecting or double-clicking an entry maps it back to a text range and selects that range in the
 * owning structured text editor.
 */
package com.weldevex.php.wysiwyg.css.internal.palette.ui;

import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntry;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntryList;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorListener;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorModel;
import com.weldevex.php.wysiwyg.css.internal.UIMessages;
import com.weldevex.php.wysiwyg.css.internal.document.CSSModelController;
import com.weldevex.php.wysiwyg.css.internal.palette.PaletteViewPlugin;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.GrayScaleEffect;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.IColorEffect;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.LightenDarkenEffect;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.NearestNamedColorEffect;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.NearestWebColorEffect;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.ReplaceColorEffect;
import com.weldevex.php.wysiwyg.web.ui.ColorSwatchesDialog;
import com.weldevex.php.wysiwyg.web.ui.PartAdapter;
import com.weldevex.php.wysiwyg.web.ui.css.CSSStyleHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.texteditor.IUpdate;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleDeclaration;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleRule;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleSheet;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.eclipse.wst.sse.ui.StructuredTextEditor;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMAttr;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public class CSSPaletteView extends ViewPart {
	/**
	 * Model last passed to setActiveModel; it is compared by identity so the same model is never
	 * loaded twice.
	 */
	private IStructuredModel cssModel;

	/**
	 * Shared between the controller, which fills it, and the content and label providers, which
	 * read colors and entry lists from it.
	 */
	private CSSColorModel colorModel;

	private CSSModelController cssModelController;

	private CSSColorListener colorListener;

	/**
	 * While true, PaletteCSSColorListener ignores every event; it is set around model switches and
	 * bulk effect runs and restored to its previous value afterwards, so nested use keeps the
	 * outer setting.
	 */
	private boolean skipNotifications;

	private TreeViewer viewer;

	/**
	 * Set by findModel only when an editor is found, so it keeps its previous value when no editor
	 * is active; it is the editor that effects and selection jumps act on.
	 */
	private IEditorPart activeEditor;

	/**
	 * True means black and white values are included when lightening; the checkbox in the lighten
	 * menu stores the inverse of this value.
	 */
	private boolean lightenBW = true;

	private boolean darkenBW = true;

	private PartAdapter partAdapter;

	private UndoAction undoAction;

	private RedoAction redoAction;

	/**
	 * Entry icons loaded once per class in the static block; they are shared and are not part of
	 * the label provider's swatch cache, so that cache's dispose leaves them alone.
	 */
	static final Image foregrImage;

	static final Image backgrImage;

	static final Image borderImage;

	static final Image otherImage;

	/**
	 * Enablement is computed live from the controller's command stack; update pushes that value
	 * through setEnabled so the global Redo handler's listeners see the change.
	 */
	private final class RedoAction extends Action implements IUpdate {
		private RedoAction(String text, int style) {
			super(text, style);
		}

		@Override
		public boolean isEnabled() {
			return getController().getCommandStack().canRedo();
		}

		@Override
		public void run() {
			// Redoing changes what can be undone, so both actions are refreshed, not just this
			// one.
			getController().getCommandStack().redo();
			updateGlobalActions();
		}

		public void update() {
			setEnabled(isEnabled());
		}
	}

	/**
	 * Mirror of RedoAction for the command stack's undo side; isEnabled is read live and update
	 * publishes it.
	 */
	private final class UndoAction extends Action implements IUpdate {
		private UndoAction(String text, int style) {
			super(text, style);
		}

		@Override
		public boolean isEnabled() {
			return getController().getCommandStack().canUndo();
		}

		@Override
		public void run() {
			getController().getCommandStack().undo();
			updateGlobalActions();
		}

		public void update() {
			setEnabled(isEnabled());
		}
	}

	/**
	 * Fixed text range in document offsets with an exclusive end; for start 101 and length 9
	 * getEndOffset gives 110, and contains reports no position as inside.
	 */
	protected final class ValueRegion implements IndexedRegion {
		private final int length;

		private final int start;

		private ValueRegion(int start, int length) {
			this.length = length;
			this.start = start;
		}

		public int getStartOffset() {
			return start;
		}

		public int getEndOffset() {
			return start + length;
		}

		public int getLength() {
			return length;
		}

		public boolean contains(int testPosition) {
			return false;
		}
	}

	/**
	 * Translates color-model events into incremental viewer updates; an entry event changes one
	 * child row and then updates its parent color so the count column follows.
	 */
	private final class PaletteCSSColorListener implements CSSColorListener {
		public void entryChanged(CSSColor color, CSSColorEntry oldEntry,
				CSSColorEntry newEntry) {
			if (skipNotifications) {
				return;
			}
			// A different entry object means a removal and/or an addition under the color; the
			// same object on both sides means it was changed in place, so only its labels are
			// refreshed.
			if (oldEntry != newEntry) {
				if (oldEntry != null) {
					viewer.remove(color, new Object[] { oldEntry });
				}
				if (newEntry != null) {
					viewer.add(color, newEntry);
				}
			} else {
				viewer.update(newEntry, null);
			}

			// Updating the parent re-reads its count text, for example going from 3 to 2 after an
			// entry was removed.
			viewer.update(color, null);
		}

		public void colorChanged(CSSColor oldColor, CSSColor newColor) {
			if (skipNotifications) {
				return;
			}
			// Colors are top-level rows, so they are added to or removed from the viewer input
			// itself rather than under a parent element.
			if (oldColor != newColor) {
				if (oldColor != null) {
					viewer.remove(viewer.getInput(), new Object[] { oldColor });
				}
				if (newColor != null) {
					viewer.add(viewer.getInput(), newColor);
				}
			} else {
				viewer.update(newColor, null);
			}
		}
		
		public void fullRefresh() {
			// The model may fire this after dispose has cleared viewer, so the view-level refresh
			// only runs while a viewer exists.
			if(viewer != null) {
				CSSPaletteView.this.fullRefresh();
			}
		}
	}

	/**
	 * Roots are the model's colors and children are each color's entry list; entries are leaves,
	 * and no parent is reported for any element.
	 */
	private final class ViewContentProvider implements ITreeContentProvider {
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			// Setting the input in initTree calls this, which ties the model to whatever editor is
			// active at that moment; a null input at disposal skips the lookup.
			if (newInput != null) {
				findModel();
			}
		}

		public void dispose() {
		}

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof CSSColor) {
				// Entries are looked up fresh from colorModel on each call rather than held on the
				// color object.
				CSSColorEntryList list = colorModel
						.findEntries((CSSColor) parentElement);
				return list.getList().toArray();
			}
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			// Every color is reported as expandable, even one whose entry list is empty.
			return element instanceof CSSColor;
		}

		public Object[] getElements(Object inputElement) {
			return colorModel.getColors();
		}
	}

	/**
	 * Column 0 holds the name and an icon, column 1 holds the entry count for colors; swatch
	 * images are drawn on demand and cached by their RGB int.
	 */
	private final class ViewLabelProvider extends LabelProvider implements
			ITableLabelProvider {
		static final int imageWidth = 22;

		static final int imageHeight = 14;

		static final int borderSize = 3;

		/**
		 * Maps Integer RGB values to Images this provider created; all of them are disposed
		 * together in dispose.
		 */
		private final Map images = new HashMap();

		public ViewLabelProvider() {
		}

		@Override
		public void dispose() {
			for (Iterator iter = images.values().iterator(); iter.hasNext();) {
				((Image) iter.next()).dispose();
			}
			images.clear();
			super.dispose();
		}

		public String getColumnText(Object obj, int index) {

			// Entry rows use the inherited LabelProvider text, which comes from the element's
			// toString.
			if (index == 0) { // name column
				if (obj instanceof CSSColor) {
					return ((CSSColor) obj).getName();
				} else if (obj instanceof CSSColorEntry) {
					return getText((CSSColorEntry) obj);
				}
			}
			if (index == 1) { // count column
				if (obj instanceof CSSColor) {
					CSSColorEntryList entries = colorModel
							.findEntries((CSSColor) obj);
					if (entries != null) {
						// The size is taken from the model's current entry list, not from the tree
						// items, so collapsed colors still show the right number.
						int size = entries.size();
						return String.valueOf(size);
					}
				}//if CSSColorEntry do nothing => empty cell
				return null;
			}
			// The tree is built with exactly two columns in initTree, so any other index means
			// columns were added without updating this method.
			throw new AssertionError("there are only two columns!"); //$NON-NLS-1$
		}

		/**
		 * Splits a packed 0xRRGGBB int into channels, for example 0x336699 gives red 51, green
		 * 102, blue 153; the returned Color is new and must be disposed by the caller.
		 */
		public Color getColor(int rgb) {
			return new Color(getDevice(), rgb >> 16 & 255, rgb >> 8 & 255,
					rgb & 255);
		}

		public Image getColumnImage(Object obj, int index) {
			if (index == 0 && obj instanceof CSSColor) {
				Device device = getDevice();
				int rgb = ((CSSColor) obj).getColor();
				// Two colors with the same RGB value share one image, since the cache key is the
				// int, not the CSSColor.
				Image cached = (Image) images.get(Integer.valueOf(rgb));
				if (cached != null) {
					return cached;
				}
				Color color = getColor(rgb);
				Color black = device.getSystemColor(SWT.COLOR_BLACK);
				Color dark = device.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);

				// A new Image is created once per color value and cached for the viewer.
				Image image = new Image(device, imageWidth, imageHeight);
				// Drawing order matters: a shadow rectangle offset by borderSize is painted first
				// and the swatch is drawn over it, leaving a 3-pixel shadow to the right and
				// below.
				GC gc = new GC(image);
				gc.setBackground(dark);
				// With 22x14 pixels and a border of 3 this fills from (3,3) and is clipped at the
				// image edge, so the shadow covers x 3..21 and y 3..13.
				gc.fillRectangle(borderSize, borderSize, imageWidth, imageHeight);

				if (rgb == -1) { //no color value - white swatch with red border
					Color white = device.getSystemColor(SWT.COLOR_WHITE);
					Color red = device.getSystemColor(SWT.COLOR_RED);
					gc.setBackground(white);
					gc.fillRectangle(0, 0, imageWidth - borderSize,
							imageHeight - borderSize);
					gc.setForeground(red);
					gc.drawRectangle(0, 0, imageWidth - borderSize, //paint 1 extra px around
							imageHeight - borderSize);
				} else {
					// The swatch fill covers 19x11 pixels from the origin, and drawRectangle with
					// the same size covers pixels 0..19 by 0..11, one pixel more each way.
					gc.setBackground(color);
					gc.fillRectangle(0, 0, imageWidth - borderSize,
							imageHeight - borderSize);
					gc.setForeground(black);
					gc.drawRectangle(0, 0, imageWidth - borderSize, //paint 1 extra px around
							imageHeight - borderSize);
				}
				gc.dispose();
				// The RGB Color is only needed while painting; the image keeps the pixels, so the
				// Color is released right away.
				color.dispose();
				images.put(Integer.valueOf(rgb), image);
				return image;
			}
			
			if(index == 0 && obj instanceof CSSColorEntry) {
				return getEntryImage(((CSSColorEntry)obj).getColorFlags());
			}
			return null;
		}
		
	    /**
	     * Flags are checked in a fixed order, so an entry with both FOREGROUND and BACKGROUND bits
	     * gets the foreground icon, and any entry with none of the three bits gets the generic
	     * icon.
	     */
	    public Image getEntryImage(int attributes)
	    {
	        if((attributes & CSSColorEntry.FOREGROUND) != 0)
	            return CSSPaletteView.foregrImage;
	        if((attributes & CSSColorEntry.BACKGROUND) != 0)
	            return CSSPaletteView.backgrImage;
	        if((attributes & CSSColorEntry.BORDERPROP) != 0)
	            return CSSPaletteView.borderImage;
	        else
	            return CSSPaletteView.otherImage;
	    }
	}

	/**
	 * The controller is bound to this view's color model for the view's whole life; only the
	 * document model it reads changes later.
	 */
	public CSSPaletteView() {
		colorModel = new CSSColorModel();
		cssModelController = new CSSModelController(colorModel);
	}

	/**
	 * Only valid after initTree has created the viewer.
	 */
	protected Device getDevice() {
		return viewer.getControl().getDisplay();
	}

	/**
	 * Switching models makes the controller rebuild the color model, which would fire many
	 * per-entry events; they are suppressed and replaced by one refresh.
	 */
	protected void setActiveModel(IStructuredModel documentModel) {
		if (cssModel != documentModel) {
			cssModel = documentModel;
			boolean oldSkipNotifications = skipNotifications;
			skipNotifications = true;
			try {
				// The finally block restores the flag and refreshes even if setModel throws, so
				// the listener cannot stay muted.
				getController().setModel(documentModel);
			} finally {
				skipNotifications = oldSkipNotifications;
				if (viewer != null) {// viewer is still null on the first
					// call from createPartControl()
					viewer.refresh();// do the full-refresh promptly
				}
			}
		}
	}

	private CSSModelController getController() {
		return cssModelController;
	}

	/**
	 * Falls back to a null model when there is no window, page or active editor, which empties the
	 * palette.
	 */
	private void findModel() {
		// ensure the colorModel and viewer are set to active editor/model
		IWorkbenchWindow window = getSite().getWorkbenchWindow();
		if (window != null) {
			IWorkbenchPage page = window.getActivePage();
			if (page != null) {
				IEditorPart editor = page.getActiveEditor();
				if (editor != null) {
					activeEditor = editor;
					// The editor's adapter may be null for editors without a structured model;
					// setActiveModel then clears the palette the same way.
					setActiveModel((IStructuredModel) editor
							.getAdapter(IStructuredModel.class));
					return;
				}
			}
		}
		setActiveModel(null);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.IWorkbenchPart#createPartControl(Composite)
	 */
	public void createPartControl(Composite parent) {
		// This first lookup runs before the viewer exists, so setActiveModel loads the model but
		// skips the refresh; initTree must run before the hook methods because they all attach to
		// the viewer.
		findModel();
		initTree(parent);
		hookClickActions();
		hookGlobalActions();
		contributeToActionBars();
		// Registers the part listener so editor switches keep the palette in step; dispose removes
		// the same adapter instance.
		PartAdapter.create(this.getSite().getWorkbenchWindow(),
				getPartAdapter());
		// Looks up the model again after the listener is registered, covering an editor switch
		// that happened while the view was being built.
		findModel();
	}

	/**
	 * Routes the workbench Select All, Undo and Redo commands to this view while it is active;
	 * updateGlobalActions depends on undoAction and redoAction created here.
	 */
	private void hookGlobalActions() {
		IActionBars bars = getViewSite().getActionBars();
		IAction selectAllAction = new Action(UIMessages
				.getString("CSSPaletteView.selectAllActionTitle"), IAction.AS_PUSH_BUTTON) { //$NON-NLS-1$
			@Override
			public void run() {
				if (viewer != null && viewer.getTree() != null) {
					viewer.getTree().selectAll();
				}
			}
		};

		undoAction = new UndoAction(UIMessages
				.getString("CSSPaletteView.undoActionTitle"), IAction.AS_PUSH_BUTTON); //$NON-NLS-1$
		redoAction = new RedoAction(UIMessages
				.getString("CSSPaletteView.redoActionTitle"), IAction.AS_PUSH_BUTTON); //$NON-NLS-1$

		bars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(),
				selectAllAction);
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);
	}

	/**
	 * Called after any command-stack change and on focus so the Undo and Redo enablement matches
	 * the controller's stack.
	 */
	private void updateGlobalActions() {
		undoAction.update();
		redoAction.update();
	}

	/**
	 * Created once and reused so that PartAdapter.remove in dispose gets the same instance that
	 * was registered.
	 */
	private PartAdapter getPartAdapter() {
		if (partAdapter == null)
			partAdapter = new PartAdapter() {
				public void partActivated(IWorkbenchPart part) {
					// View activations are ignored so that focusing the palette itself, or another
					// view, does not reload the model; only editor changes matter.
					if (part instanceof IViewPart)
						return;

					findModel();
				}

				public void partDeactivated(IWorkbenchPart part) {
					if (part instanceof IViewPart)
						return;

					findModel();
				}

			};
		return partAdapter;
	}

	private void initTree(Composite parent) {
		// Multi-selection lets effects and replacement act on several colors or entries at once.
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		Tree viewerTree = viewer.getTree();
		viewerTree.setHeaderVisible(true);
		TreeColumn nameColumn = new TreeColumn(viewerTree, SWT.LEFT);
		nameColumn.setResizable(true);
		nameColumn.setText(UIMessages
				.getString("CSSPaletteView.nameColumnLabel")); //$NON-NLS-1$
		nameColumn.setWidth(170);
		TreeColumn countColumn = new TreeColumn(viewerTree, SWT.LEFT);
		countColumn.setResizable(true);
		countColumn.setWidth(50);
		countColumn.setText(UIMessages
				.getString("CSSPaletteView.countColumnLabel")); //$NON-NLS-1$
		viewer.setContentProvider(new ViewContentProvider());
		viewer.setLabelProvider(new ViewLabelProvider());
		// The view site is just a non-null input; the content provider ignores it and reads from
		// colorModel.
		viewer.setInput(getViewSite());
		viewer.setSorter(new ViewerSorter());
		// The listener is attached only once the viewer exists, because every listener callback
		// writes to the viewer.
		colorModel.addPaletteListener(getColorListener());
	}

	protected CSSColorListener getColorListener() {
		if (colorListener == null)
			colorListener = new PaletteCSSColorListener();
		return colorListener;
	}

	/**
	 * One action instance serves both the "selected" and "all" menu items, so callers set the all
	 * flag right before each run.
	 */
	private class AllOrSelectedAction extends Action {

		private boolean all;

		public AllOrSelectedAction(String text) {
			super(text);
		}

		protected boolean isAll() {
			return all;
		}

		protected void setAll(boolean all) {
			this.all = all;
		}
	}

	/**
	 * Menu item that fixes the all flag for a shared AllOrSelectedAction; checked, enabled and
	 * handled are true only when both this item and the wrapped action say so.
	 */
	private class WrappedAllOrSelectedAction extends Action {

		private AllOrSelectedAction action;

		private boolean all;

		public WrappedAllOrSelectedAction(AllOrSelectedAction action,
				String text, boolean all) {
			this.action = action;
			this.all = all;
			this.setText(text);
		}

		@Override
		public boolean isChecked() {
			if (action.isChecked() && super.isChecked())
				return true;

			return false;
		}

		@Override
		public boolean isEnabled() {
			if (action.isEnabled() && super.isEnabled())
				return true;
			return false;
		}

		@Override
		public boolean isHandled() {
			if (action.isHandled() && super.isHandled())
				return true;
			return false;
		}

		@Override
		public void run() {
			// The flag must be set immediately before run because the wrapped action is shared
			// with the sibling item that uses the opposite value.
			action.setAll(all);
			action.run();
		}
	}

	/**
	 * Builds a toolbar drop-down: a plain click runs the first action on the selection, and the
	 * arrow shows a menu that gives each AllOrSelectedAction a "selected" and an "all" submenu
	 * item; the MenuManager is returned so callers can append items.
	 */
	private MenuManager addMenu(IToolBarManager parent, String groupName,
			String imageName, boolean useSelection, final IAction[] actions) {
		IAction action = new Action(groupName, IAction.AS_DROP_DOWN_MENU) {
			@Override
			public void run() {
				// The button click always means "selected", so the flag is reset in case the menu
				// last ran with all set to true.
				if (actions[0] instanceof AllOrSelectedAction)
					((AllOrSelectedAction) actions[0]).setAll(false);
				actions[0].run(); // applies to the selection by default
			}
		};

		// When requested, the button itself is enabled only with a non-empty selection; each call
		// in contributeToActionBars passes false, leaving the button always enabled.
		if (useSelection) {
			viewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					action.setEnabled(!viewer.getSelection().isEmpty());
				}
			});
			action.setEnabled(!viewer.getSelection().isEmpty());
		}

		action
				.setImageDescriptor(PaletteViewPlugin
						.getImageDescriptor(imageName));
		MenuManager mgr = new MenuManager();
		for (int i = 0; i < actions.length; i++) {

			if (actions[i] instanceof AllOrSelectedAction) {

				MenuManager subMenu = new MenuManager(actions[i].getText());

				// first insert 'selected' item
				final IAction selectedAction = new WrappedAllOrSelectedAction(
						(AllOrSelectedAction) actions[i],
						UIMessages
								.getString("CSSPaletteView.selectedActionTitle"), false); //$NON-NLS-1$
				// The "selected" item tracks the viewer selection so it is disabled while nothing
				// is selected; the "all" item stays enabled.
				viewer
						.addSelectionChangedListener(new ISelectionChangedListener() {
							public void selectionChanged(
									SelectionChangedEvent event) {
								selectedAction.setEnabled(!viewer
										.getSelection().isEmpty());
							}
						});
				selectedAction.setEnabled(!viewer.getSelection().isEmpty());
				subMenu.add(selectedAction);
				subMenu.add(new WrappedAllOrSelectedAction(
						(AllOrSelectedAction) actions[i],
						UIMessages
								.getString("CSSPaletteView.allActionTitle"), //$NON-NLS-1$
						true));
				mgr.add(subMenu);
			} else {
				mgr.add(actions[i]);
			}
		}
		action.setMenuCreator(new IMenuCreator() {
			public void dispose() {
			}

			// A new context menu is created from the shared manager each time the drop-down arrow
			// opens it.
			public Menu getMenu(Control parent) {
				return mgr.createContextMenu(parent);
			}

			public Menu getMenu(Menu parent) {
				return mgr.getMenu();
			}
		});
		parent.add(action);
		return mgr;
	}

	private void contributeToActionBars() {
		IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
		// Collapses every color so only the top-level list shows.
		Action collapseAllAction = new Action(
				UIMessages.getString("CSSPaletteView.collapseAllActionTitle")) { //$NON-NLS-1$
			@Override
			public void run() {
				viewer.collapseAll();
			}
		};
		collapseAllAction
				.setImageDescriptor(PaletteViewPlugin
						.getImageDescriptor("icons/collapseall.gif")); //$NON-NLS-1$
		mgr.add(collapseAllAction);
		mgr.add(new Separator());
		// Each replace item passes its property-kind flag; ANYCOLOR is the first entry and so is
		// what the toolbar button runs.
		addMenu(
				mgr,
				UIMessages.getString("CSSPaletteView.replaceActionTitle"), "icons/replace.gif", //$NON-NLS-1$ //$NON-NLS-2$
				false,
				new IAction[] {
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.replaceInPropActionTitle")) {//$NON-NLS-1$
							public void run() {
								replace(CSSColorEntry.ANYCOLOR, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.replaceInFGActionTitle")) {//$NON-NLS-1$
							public void run() {
								replace(CSSColorEntry.FOREGROUND, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.replaceInBGActionTitle")) {//$NON-NLS-1$
							public void run() {
								replace(CSSColorEntry.BACKGROUND, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.replaceInBorderActionTitle")) {//$NON-NLS-1$
							public void run() {
								replace(CSSColorEntry.BORDERPROP, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.replaceInUnknownActionTitle")) {//$NON-NLS-1$
							public void run() {
								replace(CSSColorEntry.UNKNOWNPROP, isAll());
							}
						} });

		MenuManager lightenMenu = addMenu(
				mgr,
				UIMessages.getString("CSSPaletteView.lightenActionTitle"), "icons/lighten.gif", //$NON-NLS-1$ //$NON-NLS-2$
				false,
				new IAction[] {
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.lightenColorsActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								lighten(CSSColorEntry.ANYCOLOR, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.lightenFGColorsActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								lighten(CSSColorEntry.FOREGROUND, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.lightenBGColorsActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								lighten(CSSColorEntry.BACKGROUND, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.lightenBorderColorsActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								lighten(CSSColorEntry.BORDERPROP, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.lightenUnknownColorsActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								lighten(CSSColorEntry.UNKNOWNPROP, isAll());
							}
						} });

		// The separator and checkbox go after the generated items because addMenu returns the
		// manager only once its items are added.
		lightenMenu.add(new Separator());
		Action dontLightenBWAction = new Action(
				UIMessages
						.getString("CSSPaletteView.lightenExceptBWActionTitle"),//$NON-NLS-1$
				IAction.AS_CHECK_BOX) {
		};
		// The checkbox shows the inverse of lightenBW, so with the default of true it starts
		// unchecked.
		dontLightenBWAction.setChecked(!lightenBW);
		dontLightenBWAction
				.addPropertyChangeListener(new IPropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent event) {
						// The listener reads the event's new value as the checked state and stores
						// its inverse, so checking the box excludes black and white.
						lightenBW = !((Boolean) event.getNewValue())
								.booleanValue();
					}
				});
		lightenMenu.add(dontLightenBWAction);

		MenuManager darkenMenu = addMenu(
				mgr,
				UIMessages.getString("CSSPaletteView.darkenActionTitle"), "icons/darken.gif", //$NON-NLS-1$ //$NON-NLS-2$
				false,
				new IAction[] {
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.darkenColorsActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								darken(CSSColorEntry.ANYCOLOR, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.darkenFGColorsActionTitle")){ //$NON-NLS-1$
							@Override
							public void run() {
								darken(CSSColorEntry.FOREGROUND, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.darkenBGColorsActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								darken(CSSColorEntry.BACKGROUND, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.darkenBorderColorsActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								darken(CSSColorEntry.BORDERPROP, isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.darkenUnknownColorsActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								darken(CSSColorEntry.UNKNOWNPROP, isAll());
							}
						} });

		darkenMenu.add(new Separator());
		Action dontDarkenBWAction = new Action(
				UIMessages
						.getString("CSSPaletteView.darkenExceptBWActionTitle"),//$NON-NLS-1$
				IAction.AS_CHECK_BOX) {
		};
		// Same inverse mapping as the lighten checkbox, stored in darkenBW.
		dontDarkenBWAction.setChecked(!darkenBW);
		dontDarkenBWAction
				.addPropertyChangeListener(new IPropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent event) {
						darkenBW = !((Boolean) event.getNewValue())
								.booleanValue();
					}
				});
		darkenMenu.add(dontDarkenBWAction);

		// Conversion effects need no kind flags, so each item builds its effect object directly
		// and passes it to updateColors.
		addMenu(
				mgr,
				UIMessages.getString("CSSPaletteView.convertActionTitle"), "icons/convert.gif", false, //$NON-NLS-1$ //$NON-NLS-2$
				new IAction[] {
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.convertToNearestNamedActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								updateColors(new NearestNamedColorEffect(),
										isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.convertToNearestWebActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								updateColors(new NearestWebColorEffect(),
										isAll());
							}
						},
						new AllOrSelectedAction(
								UIMessages
										.getString("CSSPaletteView.convertToGrayscaleActionTitle")) { //$NON-NLS-1$
							@Override
							public void run() {
								updateColors(new GrayScaleEffect(), isAll());
							}
						} });

	}

	/**
	 * Returns the editor itself when it is a StructuredTextEditor, otherwise its
	 * StructuredTextEditor adapter, and null when neither exists or the part is null.
	 */
	public StructuredTextEditor getStructuredEditor(IEditorPart editorPart) {
		Object o = editorPart;
		if (o != null && !(o instanceof StructuredTextEditor)) {
			o = (StructuredTextEditor) ((IEditorPart) o)
					.getAdapter(StructuredTextEditor.class);
		}

		if (o instanceof StructuredTextEditor) {
			StructuredTextEditor ed = (StructuredTextEditor) o;
			return ed;
		}
		
		return null;
	}

	/**
	 * For a style attribute the range comes from the attribute text and startOffset is not used;
	 * any other userData must be an IndexedRegion whose offsets are relative to startOffset, for
	 * example a region at 6 with length 3 and a startOffset of 200 gives 206..209.
	 */
	public ValueRegion smartGetRange(Object userData, int startOffset) {
		if (userData instanceof IDOMAttr) {
			// 'style' attribute
			ValueRegion region = getAttrValueRegion((IDOMAttr) userData);
			return region;
		} else {
			IndexedRegion region = (IndexedRegion) userData;
			return new ValueRegion(startOffset + region.getStartOffset(),
					region.getLength());
		}

	}

	/**
	 * Finds the attribute value range without surrounding spaces and quotes; returns null when the
	 * attribute has no value text.
	 */
	public ValueRegion getAttrValueRegion(IDOMAttr htmlNode) {
		int regionStart = htmlNode.getValueRegionStartOffset();
		String valueRegion = htmlNode.getValueRegionText();
		if (valueRegion == null)
			return null;
		int ofs = 0;
		// Counts leading spaces only, so the start skips them while the length is taken from the
		// trimmed text.
		for (ofs = 0; ofs < valueRegion.length()
				&& valueRegion.charAt(ofs) == ' '; ofs++)
			;
		int regionLength = valueRegion.trim().length();
		// matches needs the whole text to fit, so quotes are removed only when it starts and ends
		// with the same quote; text "color:red" at 100 gives start 101 and length 9.
		if (valueRegion.matches("'.*'") || valueRegion.matches("\".*\"")) { //$NON-NLS-1$ //$NON-NLS-2$
			regionLength -= 2;
			ofs++;
		}

		ValueRegion region = new ValueRegion(regionStart + ofs, regionLength);
		return region;
	}

	/**
	 * Shared by single selection and double-click: false moves the existing editor's selection to
	 * the entry and brings that editor to the front, true also reveals the range and gives the
	 * editor focus.
	 */
	private void pointClicked(boolean openEditor) {
		ISelection selection = viewer.getSelection();
		if (selection.isEmpty())
			return;
		Object obj = ((IStructuredSelection) selection).getFirstElement();
		if (obj instanceof CSSColorEntry) {
			CSSColorEntry entry = (CSSColorEntry) obj;
			// With openEditor true an external stylesheet may be opened in its own editor, which
			// then becomes region.editor.
			ItemRegion region = getItemRegion(entry, openEditor);
			if (region != null && region.editor != null) {
				StructuredTextEditor ed = getStructuredEditor(region.editor);
				if (ed != null) {
					IndexedRegion point = region.point;
					if (openEditor) {
						// open source editor
						ed.selectAndReveal(point.getStartOffset(), point
								.getLength());
						ed.setFocus();
					} else {
						// else we already have one source editor, and only want
						// it's selection to follow the click on palette point
						TextSelection sel = new TextSelection(point
								.getStartOffset(), point.getLength());
						ed.getSelectionProvider().setSelection(sel);
						// also, bring opened editor to front, in case it has
						// gone under our view
						ed.getSite().getPage().bringToTop(ed.getEditorPart());
					}
				}
			} else {
				// Entries whose text range cannot be found are only logged; the view state is left
				// unchanged.
				Object userData = entry.getUserData();
				WorkbenchPlugin
						.log("dana debug error: Double-click failed on " + userData); //$NON-NLS-1$
			}
		} else {
			// Selecting a color row has no text position, so only elements other than colors and
			// entries are logged.
			if (!(obj instanceof CSSColor)) {
				if (obj != null) {
					WorkbenchPlugin
							.log("dana debug error: Double-click detected on " //$NON-NLS-1$
									+ obj.toString());
				} else {
					WorkbenchPlugin
							.log("dana debug error: Double-click detected on empty object"); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Pairs a document range with the editor it belongs to, since ranges in external stylesheets
	 * point into a different editor than activeEditor.
	 */
	private class ItemRegion {
		IndexedRegion point;

		IEditorPart editor;

		public ItemRegion(IndexedRegion region, IEditorPart editor) {
			this.point = region;
			this.editor = editor;
		}
	}

	/**
	 * Climbs from the entry's CSS node to its topmost ancestor, stopping early at a
	 * processing-instruction node, and then uses the kind of that node to choose where document
	 * offsets start and which editor owns them.
	 */
	private ItemRegion getItemRegion(CSSColorEntry entry, boolean openEditor) {
		Object userData = entry.getUserData();
		// Attribute userData has no CSS node to climb, so it goes straight to the attribute branch
		// below.
		ICSSNode node = userData instanceof Attr ? null : (ICSSNode) userData;
		while (node != null && node.getParentNode() != null // #document
				&& node.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE) {
			node = node.getParentNode();
		}
		// A null node with non-attribute userData means the entry carries no position, so there is
		// nothing to select.
		if (node == null && !(userData instanceof Attr))
			return null;

		int startOffset = 0;
		if (node instanceof ICSSStyleRule) {
			Node htmlNode = node.getOwnerDocument().getModel()
					.getOwnerDOMNode();
			if (htmlNode != null
					&& htmlNode.getFirstChild() instanceof IndexedRegion) {
				IndexedRegion htmlRegion = (IndexedRegion) htmlNode
						.getFirstChild();
				startOffset = htmlRegion.getStartOffset();
			}
		}

		IEditorPart editor = activeEditor;
		// Inline declarations have offsets relative to the style attribute value, so the
		// attribute's trimmed value start is used as the base.
		if (node instanceof ICSSStyleDeclaration) {
			ICSSStyleDeclaration styleNode = (ICSSStyleDeclaration) node;
			Node ownerNode = styleNode.getOwnerDocument().getModel()
					.getOwnerDOMNode();
			Node styleAttrObject = ownerNode.getAttributes().getNamedItem(
					"style"); //$NON-NLS-1$
			// The owner of an inline declaration is expected to carry a style attribute; the
			// assertion stops here if it does not.
			Assert.isTrue(styleAttrObject instanceof IDOMAttr);
			IndexedRegion region = getAttrValueRegion((IDOMAttr) styleAttrObject);
			if (region == null)
				return null;
			startOffset = region.getStartOffset();
			return new ItemRegion(smartGetRange(userData, startOffset), editor);
		}

		if (node instanceof ICSSStyleSheet) {
			ICSSStyleSheet stylesheetNode = (ICSSStyleSheet) node;
			Node htmlNode = stylesheetNode.getOwnerNode();
			// A stylesheet without an owner HTML node is a separate file: its offsets are already
			// file-relative, startOffset stays 0, and the editor is switched to the one for that
			// file when it has an href.
			if (htmlNode == null) {
				// check if it's external
				if (stylesheetNode.getHref() != null) {
					editor = CSSStyleHelper.openExternalCSSEditorPart(
							activeEditor, stylesheetNode,
							openEditor);
				}
			} else {
				// Embedded stylesheets are offset by the start of the owner element's first child,
				// the text that holds the CSS.
				if (!(htmlNode.getFirstChild() instanceof IndexedRegion))
					return null;
				IndexedRegion htmlRegion = (IndexedRegion) htmlNode
						.getFirstChild();
				if (htmlRegion == null)
					return null;
				startOffset = htmlRegion.getStartOffset();
			}
		} else {
			// check if we're dealing with an attribute value
			if (!(userData instanceof IDOMAttr))
				return null;

			// Attribute entries need value text, otherwise getAttrValueRegion would return null
			// and smartGetRange could not build a range.
			if (((IDOMAttr) userData).getValueRegionText() == null)
				return null;
		}
		return new ItemRegion(smartGetRange(userData, startOffset), editor);
	}

	private void hookClickActions() {
		// The post-selection event is the one that moves the editor selection, so arrow-key
		// browsing in the tree follows along without opening anything.
		viewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				pointClicked(false);
			}
		});

		viewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				pointClicked(true);
			}

		});
	}

	public CSSColorModel getColorModel() {
		return colorModel;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.IWorkbenchPart#dispose()
	 */
	public void dispose() {
		if (colorModel != null && colorListener != null)
			colorModel.removePaletteListener(colorListener);
		cssModelController.dispose();
		PartAdapter.remove(this.getSite().getWorkbenchWindow(),
				getPartAdapter());
		viewer = null;
		activeEditor = null;
		cssModel = null;
		colorModel = null;
		partAdapter = null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.IWorkbenchPart#setFocus()
	 */
	public void setFocus() {
		findModel();
		updateGlobalActions();
		viewer.getControl().setFocus();
	}

	/**
	 * Opens the color dialog seeded from the first selected color, or from an entry's color, and
	 * applies the chosen RGB; without all, an empty selection does nothing.
	 */
	private void replace(int flags, boolean all) {
		@SuppressWarnings("rawtypes")
		IStructuredSelection selection = getSelection();
		if (!all && selection.isEmpty())
			return;
		ColorSwatchesDialog swatches = new ColorSwatchesDialog(getViewSite()
				.getShell());
		for (@SuppressWarnings("rawtypes")
		Iterator iter = selection.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (element instanceof CSSColorEntry)
				element = ((CSSColorEntry) element).getColor();
			if (element instanceof CSSColor) {
				CSSColor color = (CSSColor) element;
				RGB rgb = new RGB(color.getRed(), color.getGreen(), color
						.getBlue());
				swatches.setRGB(rgb);
				// Only the first color found seeds the dialog; later selected colors are still
				// replaced, since the whole selection goes to the effect.
				break;
			}
		}
		swatches.open();

		if (!swatches.isCancelled()) {
			RGB color = swatches.getRGB();
			int bw = CSSColorEntry.BLACKWHITE;
			// Replacement always includes the BLACKWHITE bit, unlike lighten and darken where the
			// checkboxes decide.
			int aff = flags | bw;
			updateColors(new ReplaceColorEffect(aff, color, selection), all);
		}
	}

	@SuppressWarnings("rawtypes")
	public IStructuredSelection getSelection() {
		ISelection selection = viewer.getSelection();
		Assert.isTrue(selection instanceof IStructuredSelection);
		IStructuredSelection structuredSelection = (IStructuredSelection) selection;
		return structuredSelection;
	}

	/**
	 * The BLACKWHITE bit follows the checkbox: for FOREGROUND with lightenBW false the mask
	 * becomes FOREGROUND with BLACKWHITE cleared, and with lightenBW true it is FOREGROUND plus
	 * BLACKWHITE.
	 */
	private void lighten(int flags, boolean all) {
		int bw = CSSColorEntry.BLACKWHITE;
		int aff = lightenBW ? flags | bw : flags & ~bw;
		updateColors(
				new LightenDarkenEffect(aff, 1,
						getSelection()), all);
	}

	/**
	 * Same mask rule as lighten, driven by darkenBW; the two methods differ only in the mode
	 * number passed to LightenDarkenEffect.
	 */
	private void darken(int flags, boolean all) {
		int bw = CSSColorEntry.BLACKWHITE;
		int aff = darkenBW ? flags | bw : flags & ~bw;
		updateColors(
				new LightenDarkenEffect(aff, 2,
						getSelection()), all);
	}

	/**
	 * The affected set is computed on the UI thread before the progress service starts, because it
	 * reads the tree's selected items.
	 */
	@SuppressWarnings("unchecked")
	private void updateColors(final IColorEffect effect, boolean all) {
		final Set affectedEntries = getAffectedEntries(effect, all);

		IProgressService progressService = PaletteViewPlugin.getDefault()
				.getWorkbench().getProgressService();

		final boolean oldSkipNotifications = skipNotifications;
		// Per-entry notifications are muted while the controller rewrites the document; one
		// refresh at the end replaces them.
		skipNotifications = true;

		try {
			progressService.busyCursorWhile(new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					try {
						getController().updateColors(activeEditor, effect,
								affectedEntries, monitor);
					} finally {
						// The runnable may run outside the UI thread, so widget work and the flag
						// restore go through syncExec; the finally block makes them happen even if
						// the update fails.
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								if (activeEditor != null) {
									activeEditor.getSite().getPage().bringToTop(
											activeEditor); // give focus back to
															// editor
								}
								// Restored before refresh so the listener is live again once the
								// tree shows the new state.
								skipNotifications = oldSkipNotifications;
								viewer.refresh();
								updateGlobalActions();
							}
						});
					}
				}
			});

		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private Set getAffectedEntries(IColorEffect effect, boolean all) {
		Set colors = null;
		Set entries = null;
		if (!all) {
			colors = new HashSet();
			entries = new HashSet();
			// Reads the tree items directly and sorts them by data type, so a color and one of its
			// own entries can both be in the sets.
			TreeItem[] selection = viewer.getTree().getSelection();
			for (int i = 0; i < selection.length; i++) {
				Object data = selection[i].getData();
				if (data instanceof CSSColor)
					colors.add((CSSColor) data);
				if (data instanceof CSSColorEntry) {
					entries.add((CSSColorEntry) data);
				}
			}
		}
		// get affected items
		Set affectedEntries = getController().getAffectedEntries(effect, colors,
				entries);

		return affectedEntries;
	}

	static {
		foregrImage = PaletteViewPlugin.getImage("icons/foregr.gif"); //$NON-NLS-1$
		backgrImage = PaletteViewPlugin.getImage("icons/backgr.gif"); //$NON-NLS-1$
		borderImage = PaletteViewPlugin.getImage("icons/border.gif"); //$NON-NLS-1$
		otherImage = PaletteViewPlugin.getImage("icons/other.gif"); //$NON-NLS-1$
	}
	
	/**
	 * Clears every tree item without rebuilding them; setRedraw(true) makes sure painting is
	 * switched back on first.
	 */
	private void fullRefresh() {
		if(viewer != null && !viewer.getTree().isDisposed()) {
			viewer.getTree().setRedraw(true);
			viewer.getTree().removeAll();
		}
	}
}
