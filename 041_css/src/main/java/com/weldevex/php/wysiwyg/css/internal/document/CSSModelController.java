/*
 * Applies a color effect to CSS color entries from a shared CSSColorModel and makes the whole
 * change undoable as one step across every CSS model it touched. A caller first picks entries with
 * getAffectedEntries, then passes them to updateColors. updateColors records edits on the
 * mediator's model and on each affected external stylesheet model. It groups entries by their
 * parent CSS node and applies new colors group by group on the UI thread. It then pushes an
 * UpdateColorsCommand onto the controller's own stack, whose undo and redo replay the recorded
 * edits through each model's undo manager. setModel clears that stack whenever the edited document
 * model changes.
 */
package com.weldevex.php.wysiwyg.css.internal.document;

import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntry;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntryList;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorModel;
import com.weldevex.php.wysiwyg.css.internal.UIMessages;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.IColorEffect;
import com.weldevex.php.wysiwyg.web.ui.css.CSSStyleHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSDocument;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSModel;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSPrimitiveValue;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleSheet;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;

public class CSSModelController {
	/**
	 * The same label names the recordings on every model, and canUndo uses it to recognize palette
	 * edits.
	 */
	public static final String PALETTEEDITOR_COMMAND = UIMessages
			.getString("CSSModelController.colorChange"); //$NON-NLS-1$

	/**
	 * Wraps edits that are already applied; undo and redo only delegate to the undo manager of
	 * each affected model.
	 */
	private class UpdateColorsCommand extends AbstractCommand {

		private final Set affectedModels;

		public UpdateColorsCommand(final Set affectedModels) {
			this.affectedModels = affectedModels;
		}

		public boolean canExecute() {
			return true;
		}

		/**
		 * Empty because updateColors applies the changes before the command is pushed, so
		 * executing it on the stack only records it.
		 */
		public void execute() {
		}

		public void redo() {
			Iterator iter = affectedModels.iterator();
			while (iter.hasNext()) {
				IStructuredModel model = (IStructuredModel) iter.next();
				model.getUndoManager().redo();
			}
		}

		public String getLabel() {
			return PALETTEEDITOR_COMMAND;
		}

		/**
		 * Undo is allowed only if every affected model's newest undo command carries the palette
		 * label; an empty model set gives true.
		 */
		public boolean canUndo() {
			Iterator iter = affectedModels.iterator();
			while (iter.hasNext()) {
				IStructuredModel model = (IStructuredModel) iter.next();
				Command mostRecentCommand = model.getUndoManager()
						.getCommandStack().getUndoCommand();
				if (mostRecentCommand == null || !isUndoable(mostRecentCommand))
					return false;
			}
			return true;
		}

		public void undo() {
			Iterator iter = affectedModels.iterator();
			while (iter.hasNext()) {
				IStructuredModel model = (IStructuredModel) iter.next();
				model.getUndoManager().undo();
			}
		}

		private boolean isUndoable(Command mostRecentCommand) {
			return mostRecentCommand.getLabel().equals(PALETTEEDITOR_COMMAND);
		}
	}

	/**
	 * Kept apart from the models' own undo managers and flushed in setModel when the model
	 * changes.
	 */
	private BasicCommandStack stack = new BasicCommandStack();

	private CSSModelMediator mediator;

	private final CSSColorModel colorModel;

	public CSSModelController(CSSColorModel colorModel) {
		this.colorModel = colorModel;
		this.mediator = new CSSModelMediator(this.colorModel);
	}

	/**
	 * Walks every entry of every color in the color model. If either selection set is null, all
	 * entries are candidates; otherwise an entry qualifies when it is selected itself or its color
	 * is selected. The effect then filters the candidates. Example: selectedColors {red} with an
	 * empty selectedEntries gives every red entry the effect reports as affected.
	 */
	public Set getAffectedEntries(IColorEffect effect, Set selectedColors,
			Set selectedEntries) {
		Set affectedEntries = new HashSet();
		Object[] colors = colorModel.getColors();
		for (int i = 0; i < colors.length; i++) {
			CSSColor color = (CSSColor) colors[i];
			CSSColorEntryList entries = colorModel.findEntries(color);
			Iterator iter = entries.getList().iterator();
			while (iter.hasNext()) {
				CSSColorEntry entry = (CSSColorEntry) iter.next();
				if ((selectedEntries == null || selectedColors == null)
						|| (selectedEntries.contains(entry))
						|| (selectedColors.contains(color))) {
					if (!effect.isAffected(color, entry))
						continue;
					affectedEntries.add(entry);
				}
			}
		}
		return affectedEntries;
	}

	/**
	 * Steps run in order: start recording on the main model, mark the color model as master,
	 * collect models, group entries, prepare external models, change each group, release the
	 * models and push the command. The outer finally always restores the master flag and ends the
	 * recording.
	 */
	public void updateColors(final IEditorPart activePart,
			final IColorEffect action, final Set affectedEntries,
			IProgressMonitor monitor) {
		IStructuredModel model = mediator.getModel();
		model.beginRecording(this, PALETTEEDITOR_COMMAND);
		boolean oldMaster = colorModel.setMaster(true);

		try {
			final Set affectedModels = getAffectedModels(affectedEntries);
			try {
				final HashMap entryGroups = doColorGrouping(affectedEntries);
				// The task total is the group count, and each finished group reports one unit of
				// work.
				monitor.beginTask(UIMessages
						.getString("CSSModelController.monitorTaskChanging"),
						entryGroups.size()); //$NON-NLS-1$
				monitor.subTask(UIMessages
						.getString("CSSModelController.monitorTaskPreparing")); //$NON-NLS-1$
				// Must run before any color changes so the external models are already recording
				// them.
				prepareExternalDocuments(activePart, affectedModels);
				monitor.subTask(UIMessages
						.getString("CSSModelController.monitorTaskUpdating")); //$NON-NLS-1$
				for (Iterator it = entryGroups.keySet().iterator(); it.hasNext();) {
					final Object group = it.next();
					HashSet entrySet = (HashSet) entryGroups.get(group);
					try {
						CSSColorEntry[] entries = (CSSColorEntry[]) entrySet
								.toArray(new CSSColorEntry[0]);
						int len = entries.length;
						final CSSColor[] oldColors = new CSSColor[len];
						final CSSColor[] newColors = new CSSColor[len];
						// oldColors and newColors line up by index with entries, so position i of
						// each array describes the same entry.
						for (int i = 0; i < len; i++) {
							CSSColor color = entries[i].getColor();
							oldColors[i] = color;
							newColors[i] = action.getNewColor(color);
						}
						Display display = activePart.getSite().getShell()
								.getDisplay();
						final CSSColorEntry[] entryArray = entries;
						// syncExec blocks until the UI thread has applied the group, so
						// monitor.worked is reported only after the change.
						display.syncExec(new Runnable() {
							public void run() {
								colorModel.changeEntryColor(group, entryArray,
										oldColors, newColors);
							}
						});
						monitor.worked(1);
					} catch (AssertionFailedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				// Any other exception stops the remaining groups, but the finally block still
				// releases the models and pushes the command.
				WorkbenchPlugin.log("Can't change some colors.", e); //$NON-NLS-1$
			} finally {
				monitor.subTask(UIMessages
						.getString("CSSModelController.monitorTaskReleasing")); //$NON-NLS-1$
				// Recording on the external models must end before the command is pushed so their
				// undo managers hold the palette edits.
				releaseExternalDocuments(affectedModels);
				UpdateColorsCommand command = new UpdateColorsCommand(
						affectedModels);
				stack.execute(command);
			}
		} catch (Exception e) {
			WorkbenchPlugin.log("Error when changing color", e); //$NON-NLS-1$
		} finally {
			colorModel.setMaster(oldMaster);
			model.endRecording(this);
		}
	}

	/**
	 * The group key is the parent node of a primitive value, or else the entry's user data itself.
	 * For example, two entries whose primitive values share one parent form one group of two,
	 * changed in one changeEntryColor call.
	 */
	private HashMap doColorGrouping(Set affectedEntries) {
		HashMap entryGroups = new HashMap();
		Iterator iter = affectedEntries.iterator();
		while (iter.hasNext()) {
			CSSColorEntry entry = (CSSColorEntry) iter.next();
			Object userData = entry.getUserData();
			Object userGroup = userData;
			if (userData instanceof ICSSPrimitiveValue) {
				ICSSNode parentNode = ((ICSSPrimitiveValue) userData)
						.getParentNode();
				userGroup = parentNode;
			}
			HashSet group = (HashSet) entryGroups.get(userGroup);
			if (group == null) {
				group = new HashSet();
				entryGroups.put(userGroup, group);
			}
			group.add(entry);
		}
		return entryGroups;
	}

	/**
	 * Entries backed by a primitive value contribute the model of their owner document. Embedded
	 * style sheets (href null) are skipped, as are files outside the workspace. Any other user
	 * data contributes the mediator's model, and the set keeps each model once.
	 */
	private Set getAffectedModels(Set affectedEntries) {
		Set models = new HashSet();
		Iterator iter = affectedEntries.iterator();
		while (iter.hasNext()) {
			//for each entry, find its primitive value.
			CSSColorEntry entry = (CSSColorEntry) iter.next();
			Object userData = entry.getUserData();
			if (userData instanceof ICSSPrimitiveValue) {
				ICSSPrimitiveValue cssColor = (ICSSPrimitiveValue) userData;
				ICSSModel extModel = cssColor.getOwnerDocument().getModel();
				if (models.contains(extModel))
					continue;
				if (extModel.getDocument() instanceof ICSSStyleSheet) {
					ICSSStyleSheet doc = (ICSSStyleSheet) extModel
							.getDocument();
					if (doc.getHref() == null) {
						//skip embedded style elements
						continue;
					}
					IResource file = ResourcesPlugin.getWorkspace().getRoot()
							.findMember(extModel.getBaseLocation());
					if (file instanceof IFile) {
						IStructuredModel realModel = null;
						try {
							if (extModel.getDocument() instanceof ICSSStyleSheet) {
								realModel = StructuredModelManager
										.getModelManager().getModelForEdit(
												(IFile) file);
							}
							// When the model manager returns a different instance, that instance
							// is passed to resourceMoved and its edit reference released at once.
							// When it returns the same instance, that edit reference stays held
							// until releaseExternalDocuments.
							if (realModel != extModel) {
								extModel.resourceMoved(realModel);
								if (realModel != null) {
									realModel.releaseFromEdit();
								}
							}
							models.add(extModel);
						} catch (Exception e) {
							// A failure leaves this model out of the set, so its entries are still
							// changed but are not recorded for undo.
							continue;
						}
					}
				}
			} else {
				models.add(mediator.getModel());
			}
		}
		return models;
	}

	/**
	 * For each CSS model, a stylesheet document is first opened through CSSStyleHelper on the UI
	 * thread, then the model is told a change is starting and begins recording. Every call here is
	 * paired with releaseExternalDocuments.
	 */
	public void prepareExternalDocuments(final IEditorPart editorPart,
			Set models) {
		for (Iterator iter = models.iterator(); iter.hasNext();) {
			IStructuredModel model = (IStructuredModel) iter.next();
			if (model instanceof ICSSModel) {
				final ICSSDocument document = ((ICSSModel) model)
						.getDocument();
				if (document instanceof ICSSStyleSheet) {
					Display display = editorPart.getSite().getShell()
							.getDisplay();
					display.syncExec(new Runnable() {
						public void run() {
							CSSStyleHelper.openExternalCSS(editorPart,
									document, false);
						}
					});
				}
				model.aboutToChangeModel();
				model.beginRecording(this, PALETTEEDITOR_COMMAND);
			}
		}
	}

	/**
	 * Ends recording and signals changedModel, balancing prepareExternalDocuments, then drops the
	 * stylesheet models' edit references if they are still shared for edit.
	 */
	private void releaseExternalDocuments(Set models) {
		for (Iterator iter = models.iterator(); iter.hasNext();) {
			IStructuredModel model = (IStructuredModel) iter.next();
			if (model instanceof ICSSModel) {
				model.endRecording(this);
				model.changedModel();

				ICSSDocument document = ((ICSSModel) model).getDocument();
				if (document instanceof ICSSStyleSheet) {
					try {
						if (model.isSharedForEdit()) {
							model.releaseFromEdit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Switching to another model flushes the stack, because its commands replay undo managers tied
	 * to the old models.
	 */
	public void setModel(IStructuredModel documentModel) {
		if (documentModel != mediator.getModel()) {
			stack.flush();
		}
		mediator.setModel(documentModel);
	}

	/**
	 * Disposes the mediator of this controller.
	 */
	public void dispose() {
		// The mediator is nulled, so the controller must not be used after dispose.
		mediator.dispose();
		mediator = null;
	}

	/**
	 * Exposes the stack that holds the UpdateColorsCommand entries for palette undo and redo.
	 */
	public CommandStack getCommandStack() {
		return stack;
	}

}
