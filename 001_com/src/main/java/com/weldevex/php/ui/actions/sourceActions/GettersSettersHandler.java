/*
 * Generates PHP getter and setter methods for the fields of a class chosen either from a view
 * selection or at the editor caret. Both selection paths open or find a PHP editor and meet in
 * generateAccessors. That method finds the enclosing type, maps each field to dialog entries for
 * the accessors it still lacks, and shows a selection dialog. The chosen entries are split into
 * getter-only, setter-only and both lists, ordered by field declaration, and passed to an
 * AddGetterSetterOperation that edits the document as one undoable change. Dialog options are
 * copied into instance fields after OK and read later by configureOperation.
 */
package com.weldevex.php.ui.actions.sourceActions;

import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.core.dialogs.FieldEntry;
import com.weldevex.php.ui.core.dialogs.FieldLabelProvider;
import com.weldevex.php.ui.core.dialogs.GettersSettersDialog;
import com.weldevex.php.ui.core.dialogs.MethodLabelProvider;
import com.weldevex.php.ui.core.dialogs.SelectionStatusValidator;
import com.weldevex.php.ui.core.util.EditorUtil;
import com.weldevex.php.ui.core.util.LicenseUIUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.ExternalSourceModule;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.ui.actions.WorkbenchRunnableAdapter;
import org.eclipse.php.internal.ui.editor.PHPStructuredEditor;
import org.eclipse.php.internal.ui.util.BusyIndicatorRunnableContext;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.handlers.HandlerUtil;

public class GettersSettersHandler extends AbstractHandler implements IHandler {
	
    /**
     * Message pattern; each use binds it with either a fixed message or the type's name to form
     * the dialog title.
     */
    private static final String dialogTitle = Messages.GettersSettersHandler_0;
	/**
	 * Set at the start of every execute, before either selection handler runs; its shell parents
	 * every error and information dialog here.
	 */
	private IWorkbenchWindow workbenchWindow;
	/**
	 * These four options are copied from the dialog only after it closes with OK, so until then
	 * they keep the previous run's values; runAccessorOperation and configureOperation read them.
	 */
	private boolean separateGeneration;
	private boolean generateComments;
	private boolean forceFinal;
	private int modifiers;
	/**
	 * Total number of getter and setter entries offered in the dialog, counted by mapFieldEntries
	 * and given to the selection validator; it is reset before each mapping so counts from earlier
	 * runs don't add up.
	 */
	private int entryCount;

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// When the license check fails, the command ends quietly with no message.
		if (!LicenseUIUtil.isLicensed(ZendPhpUiPlugin.getDefault().getPluginName(), ZendPhpUiPlugin
				.getDefault().getBundleVersion())) {
			return null;
		}
	    workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		// Resource selection
		if (selection instanceof IStructuredSelection) {
			handleStructuredSelection(event, (IStructuredSelection) selection);
		}
		// Text selection
		if (selection instanceof ITextSelection){
			handleTextSelection(event, (ITextSelection) selection);
		}
		return null;
	}

	private void handleStructuredSelection(ExecutionEvent event, IStructuredSelection selection) throws ExecutionException {
		// Only the first selected element is used; anything that is not a model element is
		// ignored.
		Object element = selection.getFirstElement();
		if (!(element instanceof IModelElement)) {
			return;
		}

		IModelElement modelElement = (IModelElement) element;
		// Elements from external source modules are refused with an error before any editor is
		// opened.
		if (modelElement.getOpenable() instanceof ExternalSourceModule) {
			MessageDialog.openError(workbenchWindow.getShell(), Messages.bind(
		            dialogTitle, new String[] { Messages.GettersSettersHandler_1 }),
		            Messages.GettersSettersHandler_2);
			return;	
		}

		IEditorPart openEditor;
		try {
			openEditor = EditorUtil.openInEditor(modelElement, true);
		} catch (PartInitException e) {
			MessageDialog.openError(workbenchWindow.getShell(), Messages.bind(
		            dialogTitle, new String[] { Messages.GettersSettersHandler_1 }),
		            Messages.GettersSettersHandler_2);
			// The user sees the error dialog first, and then the failure is rethrown to the
			// command framework.
			throw new ExecutionException("Editor open Error", e);
		}
		if (!(openEditor instanceof PHPStructuredEditor)) {
			return;
		}
		PHPStructuredEditor editor = (PHPStructuredEditor) openEditor;
		// The editor's own source module, not the selected element, is used later to build the AST
		// and the dialog.
		ISourceModule module = (ISourceModule) editor.getModelElement();	
		generateAccessors(module, modelElement, editor);
	}

	private void handleTextSelection(ExecutionEvent event,
			ITextSelection selection) throws ExecutionException {
		PHPStructuredEditor editor = EditorUtil.getPHPEditor(event);
		if (editor != null) {
			IModelElement elem= editor.getModelElement();

			if (!(elem instanceof ISourceModule) || elem instanceof ExternalSourceModule) {
				MessageDialog.openError(workbenchWindow.getShell(), Messages.bind(
			            dialogTitle, new String[] { Messages.GettersSettersHandler_1 }),
			            Messages.GettersSettersHandler_2);
				return;
			}
			IModelElement modelElement = EditorUtil.getSelectedElement(elem, editor, selection);
			// When nothing is found at the text selection, the element is taken from the event
			// instead; it may still be null, which generateAccessors reports as having no
			// enclosing type.
			if (modelElement == null)
				modelElement = EditorUtil.getElementFromEvent(event);
			ISourceModule module = (ISourceModule) elem;	
			generateAccessors(module, modelElement, editor);
		}
	}

	private void generateAccessors(ISourceModule module, IModelElement modelElement,
			PHPStructuredEditor editor) {
		IType type = EditorUtil.getEnclosingType(modelElement);
		// A null result fails this instanceof test, so a selection outside any class shows the
		// error.
		if (!(type instanceof IType)) {
			MessageDialog.openError(workbenchWindow.getShell(), Messages.bind(
		            dialogTitle, new String[] { Messages.GettersSettersHandler_1 }),
		            Messages.GettersSettersHandler_2);
		    return;
		}
		// If the flags can't be read they stay 0, so the type is treated as not an interface and
		// generation goes on.
		int flags = 0;
		try {
			flags = type.getFlags();
		} catch (ModelException e) {
			ZendPhpUiPlugin.logError(e);
		}
		if (PHPFlags.isInterface(flags)) {
			MessageDialog.openInformation(workbenchWindow.getShell(), Messages.bind(
					dialogTitle, new String[] { Messages.GettersSettersHandler_1 }),
					Messages.GettersSettersHandler_4);
			return;
		}
        resetEntryCount();
		Map entries = null;
		try {
			entries = mapFieldEntries(type);
		} catch (ModelException e) {
			ZendPhpUiPlugin.logError(e);
		}
		// A failed mapping leaves entries null, and a class whose fields already have both
		// accessors yields an empty map; both cases show the same notice.
		if (entries == null || entries.isEmpty()) {
			MessageDialog.openInformation(workbenchWindow.getShell(), Messages.bind(
		            dialogTitle, new String[] { Messages.GettersSettersHandler_1 }),
		            Messages.GettersSettersHandler_5);
			return;
		}

		GettersSettersDialog dialog = new GettersSettersDialog(workbenchWindow
				.getShell(), new MethodLabelProvider(), new FieldLabelProvider(
				entries), module, type, editor);
		dialog.setTitle(Messages.bind(dialogTitle,	type.getElementName()));
		dialog.setMessage(Messages.GettersSettersHandler_9);
		dialog.setValidator(createSelectionValidator(entryCount));
		dialog.setProject(module.getScriptProject().getProject());
        dialog
                .setContainerMode(true);
		dialog.setSize(60, 18);
		dialog.setInput(type);
		// When the selection is on a field, that field starts selected and expanded in the tree.
		if (modelElement instanceof IField) {
			dialog.setInitialSelections(new Object[] { modelElement });
			dialog.setExpandedElements(new Object[] { modelElement });
		}
		// Copied from the map's keys, so it holds only the fields offered in the dialog, in
		// declaration order; the collect methods use it to order and filter their output.
		LinkedHashSet fields = new LinkedHashSet(entries.keySet());
		if (dialog.open() == Window.OK) {
			Object[] result = dialog.getResult();
			if (result == null) {
				return;
			}
			separateGeneration = dialog.getBooleanIsPrefix();
			forceFinal =dialog.isForceFinal();
			modifiers = dialog.getModifiers();
			generateComments = dialog.isGenerateComments();
			IField[] getters;
			IField[] setters;
			IField[] remaining;
			// With separate generation, a field with both entries checked goes into both getters
			// and setters; otherwise such a field goes only to remaining. When includeConstants is
			// set, the three-way split replaces the separate one.
			if (separateGeneration) {
				getters = collectFlaggedFields(result, fields);
				setters = collectUnflaggedFields(result, fields);
				remaining = new IField[0];
				if (CodeGenerationSettings.includeConstants) {
					getters = collectGetterFields(result, fields);
					setters = collectSetterFields(result, fields);
					remaining = collectRemainingFields(result, fields);
				}
			} else {
				getters = collectGetterFields(result, fields);
				setters = collectSetterFields(result, fields);
				remaining = collectRemainingFields(result, fields);
			}
	
			IProject targetProject = module.getScriptProject().getProject();
			Program codePage = null;
			IDocument document = editor.getDocument();
			codePage = EditorUtil.createProgram(module, document, targetProject);
			
			IRewriteTarget rewriteTarget = (IRewriteTarget) (editor != null 
					? editor.getAdapter(IRewriteTarget.class) : null);
			
			// All insertions are grouped into one compound change so that a single undo removes
			// them; the finally block closes the group even if the operation throws.
			if (rewriteTarget != null) {
				rewriteTarget.beginCompoundChange();
			}
			
			try {
				// Without an AST nothing is generated, but the compound change is still opened and
				// closed.
				if (codePage != null) {
				    IMethod initialMethod = dialog.getInsertPosition();
					runAccessorOperation(type, getters, setters, remaining, codePage, document, initialMethod);
				}
			} finally {
				if (rewriteTarget != null) {
					rewriteTarget.endCompoundChange();
				}
			}
		}
	}

    private void resetEntryCount() {
        entryCount = 0;
    }

    private void incrementEntryCount() {
        entryCount++;
    }

	private void runAccessorOperation(IType type, IField[] getters, IField[] setters,
			IField[] remainingFields, Program codePage, final IDocument document, IMethod initialMethod) {
		try {
			CodeGenerationSettings settings = new CodeGenerationSettings();
			settings.createComments = generateComments;

			AddGetterSetterOperation op = new AddGetterSetterOperation(type,
					getters, setters, remainingFields, codePage, document,
					shouldInsertAfter(), initialMethod, settings,
					true, false);
			configureOperation(op);
			
			IWorkbenchWindow window = ZendPhpUiPlugin.getDefault()
			.getWorkbench().getActiveWorkbenchWindow();
			// The active window serves as the runnable context; when there is none, a
			// busy-indicator context is used.
			IRunnableContext context = window;
			if (window == null) {
				context = new BusyIndicatorRunnableContext();
			}
			// The operation runs in the UI thread under its own scheduling rule, wrapped so that
			// the progress service can run it.
			PlatformUI.getWorkbench().getProgressService().runInUI(context,
					new WorkbenchRunnableAdapter(op, op.getSchedulingRule()),
					op.getSchedulingRule());
			return;
		} catch (InvocationTargetException e) {
			// Failures inside the operation arrive wrapped in InvocationTargetException and are
			// all shown as one generic error.
			String message = Messages.GettersSettersHandler_6;
			MessageDialog.openError(workbenchWindow.getShell(), Messages.bind(
		            dialogTitle, new String[] { Messages.GettersSettersHandler_1 }),
		            message);
		} catch (InterruptedException e) {
			// Do nothing. Operation has been canceled by user.
		}
	}

	private void configureOperation(AddGetterSetterOperation op) {
		// The dialog's modifier bits are kept as they are; forceFinal only adds the final flag on
		// top.
		int accessibility= this.modifiers;
		if(forceFinal) {
			accessibility |= Flags.AccFinal;
		}
		op.setSeparateGeneration(separateGeneration);
		op.setModifiers(accessibility);
	}

	/**
	 * Fixed at true; the value is passed to the operation together with the insert position chosen
	 * in the dialog.
	 */
	private boolean shouldInsertAfter() {
		return true;
	}

	/**
	 * Collects the field of every selected setter entry (isGetter false), whether or not its
	 * getter is also selected; it is used only for separate generation.
	 */
	private static IField[] collectUnflaggedFields(Object[] elements,
			Set fields) {
		List result = new ArrayList(0);
		FieldEntry current = null;
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			if (element instanceof FieldEntry) {
				current = (FieldEntry) element;
				if (!current.isGetter) {
					result.add(current.field);
				}
			}
		}
		List filtered = filterFieldsInSet(result, fields);
		return (IField[]) filtered.toArray(new IField[filtered.size()]);
	}

	/**
	 * Counterpart of collectUnflaggedFields: collects every field whose getter entry is selected.
	 */
	private static IField[] collectFlaggedFields(Object[] elements, Set fields) {
		List result = new ArrayList(0);
		FieldEntry current = null;
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			if (element instanceof FieldEntry) {
				current = (FieldEntry) element;
				if (current.isGetter) {
					result.add(current.field);
				}
			}
		}
		List filtered = filterFieldsInSet(result, fields);
		return (IField[]) filtered.toArray(new IField[filtered.size()]);
	}

	/**
	 * Relies on the dialog result listing a field's getter entry right before its setter entry. A
	 * getter entry adds its field and opens getter mode, and a setter entry right after it removes
	 * that field again, so only getter-only fields remain. Any non-entry element closes the mode.
	 * Example: the result [A, getA, setA, B, setB], with A and B as field nodes, gives getters [],
	 * setters [B] and remaining [A].
	 */
	private static IField[] collectGetterFields(Object[] elements, Set fields) {
		List result = new ArrayList(0);
		FieldEntry current = null;
		boolean isGetterMode = false;
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			if (element instanceof FieldEntry) {
				current = (FieldEntry) element;
				if (current.isGetter) {
					isGetterMode = true;
					result.add(current.field);
				} else {
					if (isGetterMode) {
						isGetterMode = false;
						result.remove(current.field);
					}
				}
			} else {
				isGetterMode = false;
			}
		}
		List filtered= filterFieldsInSet(result, fields);
		return (IField[]) filtered.toArray(new IField[filtered.size()]);
	}

	/**
	 * Adds a setter entry's field unless that entry directly follows a getter entry; such a pair
	 * marks a field wanting both accessors, and those fields are skipped here.
	 */
	private static IField[] collectSetterFields(Object[] elements, Set fields) {
		List result = new ArrayList(0);
		FieldEntry current = null;
		boolean isGetterMode = false;
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			if (element instanceof FieldEntry) {
				current = (FieldEntry) element;
				if (current.isGetter) {
					isGetterMode = true;
				} else {
					if (isGetterMode) {
						isGetterMode = false;
						continue;
					}
					result.add(current.field);
				}
			} else {
				isGetterMode = false;
			}
		}
		List filtered= filterFieldsInSet(result, fields);
		return (IField[]) filtered.toArray(new IField[filtered.size()]);
	}

	/**
	 * Picks exactly the fields the other two skip: a setter entry directly after a getter entry
	 * adds its field here.
	 */
	private static IField[] collectRemainingFields(Object[] elements,
			Set fields) {
		List result = new ArrayList(0);
		FieldEntry current = null;
		boolean isGetterMode = false;
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			if (element instanceof FieldEntry) {
				current = (FieldEntry) element;
				if (current.isGetter) {
					isGetterMode = true;
				} else {
					if (isGetterMode) {
						result.add(current.field);
						isGetterMode = false;
					}
				}
			} else {
				isGetterMode = false;
			}
		}
		List filtered= filterFieldsInSet(result, fields);
		return (IField[]) filtered.toArray(new IField[filtered.size()]);
	}

	/**
	 * Rebuilds the list in the order of the fields set, which follows declaration order, and drops
	 * any field not in that set; duplicates in currentFields collapse to one because each set
	 * member is checked once.
	 */
	private static List filterFieldsInSet(List currentFields, Set fields) {
		boolean shouldFilter= CodeGenerationSettings.includeConstants;
		List result = new ArrayList(currentFields.size());
		IField currentField = null;
		// when set, the first element is taken without checking hasNext()
		boolean isSuppressed= shouldFilter;
		for (Iterator iterator = fields.iterator(); isSuppressed || iterator.hasNext();) {
			isSuppressed= false;
			currentField = (IField) iterator.next();
			if (currentFields.contains(currentField)) {
				result.add(currentField);
			}
		}
		return result;
	}

	/**
	 * Builds, in declaration order, a map from each field to the entries for the accessors it
	 * lacks: a getter entry when no getter is found and a setter entry when no setter is found, so
	 * each value holds one or two entries. Fields that already have both accessors are left out,
	 * and constants are skipped unless includeConstants is set. Each entry added also raises
	 * entryCount.
	 */
	private Map<IField, Object[]> mapFieldEntries(IType type) throws ModelException {
		boolean notAdded= CodeGenerationSettings.includeConstants;
		IField[] fields= type.getFields();
		IField field= null;
		Map result= new LinkedHashMap();
		List entries= null;
		// when set, the first field is read without checking the bounds
		boolean skipBoundsCheck= notAdded && fields.length > 0;
		for (int i= 0, len= fields.length; skipBoundsCheck || i < len; i++) {
			skipBoundsCheck= false;
			field= fields[i];
			int flags = field.getFlags();
			if (PHPFlags.isConstant(flags) && !notAdded) {
				continue;
			}
			entries= new ArrayList(2);
			if(EditorUtil.findGetter(field) == null) {
				entries.add(new FieldEntry(field, true, Flags.isFinal(flags), PHPFlags.isConstant(flags)));
				incrementEntryCount();
			}
			if (EditorUtil.findSetter(field) == null) {
				entries.add(new FieldEntry(field, false, Flags.isFinal(flags), PHPFlags.isConstant(flags)));
				incrementEntryCount();
			}
			if (!entries.isEmpty()) {
				result.put(field, entries.toArray(new FieldEntry[entries.size()]));
			}
		}
		return result;
	}

	/**
	 * The validator receives the total entry count from the last mapping.
	 */
	private static ISelectionStatusValidator createSelectionValidator(
			int entryCount) {
		return new SelectionStatusValidator(entryCount);
	}
}
