/*
 * Adds stub methods that override or implement inherited methods in the PHP class around the
 * user's selection. execute runs only when the license check passes; it records the active
 * workbench window and sends a structured selection (from a view) or a text selection (from the
 * editor) to its own handler. Both handlers end in openImplementDialog, which finds the enclosing
 * type, lets the user pick methods in a DialogHolder, and runs an AddUnimplementedMethodsOperation
 * inside one compound editor change. The workbenchWindow field is assigned in execute and then
 * read by every helper for dialog shells, so the helpers depend on execute having run first.
 */
package com.weldevex.php.ui.actions.sourceActions;

import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.core.dialogs.DialogHolder;
import com.weldevex.php.ui.core.util.EditorUtil;
import com.weldevex.php.ui.core.util.LicenseUIUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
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
import org.eclipse.php.internal.core.ast.nodes.ASTNode;
import org.eclipse.php.internal.core.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.ast.nodes.IMethodBinding;
import org.eclipse.php.internal.core.ast.nodes.ITypeBinding;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.ui.actions.WorkbenchRunnableAdapter;
import org.eclipse.php.internal.ui.editor.PHPStructuredEditor;
import org.eclipse.php.internal.ui.util.BusyIndicatorRunnableContext;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

@SuppressWarnings("restriction")
public class OverrideImplementHandler extends AbstractHandler implements IHandler {
	/**
	 * Title used by every message dialog this handler opens.
	 */
	private static final String dialogTitle = Messages.OverrideImplementHandler_0;
	/**
	 * Reassigned on each licensed execute call; the private helpers take their dialog parent shell
	 * from it.
	 */
	private IWorkbenchWindow workbenchWindow;

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// If the license check fails, nothing is shown and null is returned.
		if (LicenseUIUtil.isLicensed(ZendPhpUiPlugin.getDefault()
				.getPluginName(), ZendPhpUiPlugin.getDefault()
				.getBundleVersion())) {
			workbenchWindow = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow();
			ISelection selection = HandlerUtil
					.getCurrentSelectionChecked(event);
			if (selection instanceof IStructuredSelection) {
				handleStructuredSelection(event,
						(IStructuredSelection) selection);
			}
			// A selection that is neither structured nor textual falls through both checks and
			// does nothing.
			if (selection instanceof ITextSelection) {
				handleTextSelection(event, (ITextSelection) selection);
			}
		}
		return null;
	}

	private void handleStructuredSelection(ExecutionEvent event,
			IStructuredSelection selection) throws ExecutionException {
		// Only the first element of a multi-element selection is considered.
		Object selectionElement = selection.getFirstElement();
		if (selectionElement instanceof IModelElement) {
			IModelElement modelElement = (IModelElement) selectionElement;
			// An element whose openable is an ExternalSourceModule gets an error dialog instead of
			// being opened for editing.
			if (modelElement.getOpenable() instanceof ExternalSourceModule) {
				MessageDialog.openError(workbenchWindow.getShell(),
						dialogTitle, Messages.OverrideImplementHandler_1);
			} else {
				try {
					IEditorPart editor = EditorUtil.openInEditor(modelElement,
							true);
					if (editor instanceof PHPStructuredEditor) {
						// The editor's own model element becomes the unit, while the originally
						// selected element is used later to find the enclosing type.
						openImplementDialog(
								(ISourceModule) ((PHPStructuredEditor) editor)
										.getModelElement(), modelElement,
								(PHPStructuredEditor) editor);
					}
				} catch (PartInitException e) {
					// The error is shown to the user before the exception is rethrown to the
					// command framework.
					MessageDialog.openError(workbenchWindow.getShell(),
							dialogTitle, Messages.OverrideImplementHandler_1);
					throw new ExecutionException(
							Messages.OverrideImplementHandler_2, e);
				}
			}
		}
	}

	private void handleTextSelection(ExecutionEvent event, ITextSelection ts)
			throws ExecutionException {
		PHPStructuredEditor editor = EditorUtil.getPHPEditor(event);
		// Without an active PHP editor the text selection is ignored silently.
		if (editor != null) {
			IModelElement inputElement = editor.getModelElement();
			if (inputElement instanceof ISourceModule) {
				if (inputElement instanceof ExternalSourceModule) {
					MessageDialog.openError(workbenchWindow.getShell(),
							dialogTitle, Messages.OverrideImplementHandler_1);
				} else {
					IModelElement element = EditorUtil.getSelectedElement(inputElement,
							editor, ts);
					// If the text selection does not resolve to a model element, the element
					// carried by the event is used instead.
					if (element == null) {
						element = EditorUtil.getElementFromEvent(event);
					}
					openImplementDialog((ISourceModule) inputElement, element,
							editor);
				}
			} else {
				MessageDialog.openError(workbenchWindow.getShell(),
						dialogTitle, Messages.OverrideImplementHandler_3);
			}
		}
	}

	private void openImplementDialog(ISourceModule unit,
			IModelElement selectedElement, PHPStructuredEditor editor) {
		IType type = null;
		boolean isInterfaceTypeSelected = false;
		// Resolves the class that contains the selection; for example, a selected method yields
		// its declaring type.
		IType selectedType = EditorUtil.getEnclosingType(selectedElement);
		// getEnclosingType may return null when no enclosing type is found; the instanceof check also
		// rejects null.
		if (!(selectedType instanceof IType)) {
			MessageDialog.openError(workbenchWindow.getShell(), dialogTitle,
					Messages.OverrideImplementHandler_4);
			return;
		}
		type = selectedType;
		try {
			// If reading the flags throws, the type is treated as not being an interface and the
			// flow continues.
			int flags = type.getFlags();
			if (PHPFlags.isInterface(flags)) {
				isInterfaceTypeSelected = true;
			}
		} catch (ModelException e) {
		}
		// An interface type stops here with an information message.
		if (isInterfaceTypeSelected) {
			MessageDialog.openInformation(workbenchWindow.getShell(),
					dialogTitle, Messages.OverrideImplementHandler_5);
			return;
		}
		DialogHolder dialog = null;
		try {
			// If the dialog cannot be built because of a ModelException, dialog stays null and the
			// method returns without any message.
			dialog = new DialogHolder(workbenchWindow.getShell(), editor, type,
					false);
		} catch (ModelException e) {
		}
		if (null == dialog) {
			return;
		}
		dialog.setProject(((ISourceModule) unit).getScriptProject()
				.getProject());
		// When there is nothing to override, an information message is shown instead of an empty
		// dialog.
		if (!dialog.hasOverridableMethods()) {
			MessageDialog.openInformation(workbenchWindow.getShell(),
					Messages.OverrideImplementHandler_6,
					Messages.OverrideImplementHandler_7);
			return;
		}
		int status = dialog.open();
		// Cancel, or any result other than OK, leaves the document unchanged.
		if (status != Window.OK) {
			return;
		}
		Object[] results = dialog.getResult();
		if (results == null) {
			return;
		}
		ArrayList<IMethodBinding> selectedMethods = new ArrayList<IMethodBinding>();
		// Only IMethodBinding entries from the dialog result are kept; other result objects are
		// skipped.
		for (int i = 0; i < results.length; i++) {
			Object element = results[i];
			if (element instanceof IMethodBinding) {
				selectedMethods.add((IMethodBinding) element);
			}
		}
		IMethodBinding[] methodsToOverride = selectedMethods
				.toArray(new IMethodBinding[selectedMethods.size()]);
		// Grouping the insertions in one compound change lets a single undo revert them all; every
		// begin is paired with the end in the finally block.
		IRewriteTarget target = editor != null ? (IRewriteTarget) editor
				.getAdapter(IRewriteTarget.class) : null;
		if (null != target) {
			target.beginCompoundChange();
		}
		try {
			Program ast = dialog.getProgram();
			// Takes the AST node at the type's name offset; its parent is cast to ClassDeclaration
			// to resolve the binding of the class that receives the methods.
			ASTNode ele = ast.getElementAt(type.getNameRange()
					.getOffset());
			ITypeBinding binding = ((ClassDeclaration) ele.getParent())
					.resolveTypeBinding();
			int insertPos = 0;
			insertPos = dialog.getInsertPosition();
			// The insert position and the comment option chosen in the dialog are passed to the
			// operation along with the editor's document.
			AddUnimplementedMethodsOperation overrideOperation = createOperation(
					ast, type, binding, methodsToOverride, insertPos,
					dialog.isCreateComments(), editor.getDocument());
			IRunnableContext context = ZendPhpUiPlugin.getDefault()
					.getWorkbench().getActiveWorkbenchWindow();
			// With no active window, a busy-indicator context is used as the runnable context.
			if (null == context) {
				context = new BusyIndicatorRunnableContext();
			}
			// runInUI blocks until the operation finishes under its scheduling rule; failures
			// inside it arrive as InvocationTargetException and cancellation as
			// InterruptedException.
			PlatformUI
					.getWorkbench()
					.getProgressService()
					.runInUI(context,
							new WorkbenchRunnableAdapter(overrideOperation,
									overrideOperation.getSchedulingRule()),
							overrideOperation.getSchedulingRule());
			String[] errors = overrideOperation.getErrors();
			// The success message appears only when the operation reports no errors; if errors are
			// reported, no message is shown.
			if (errors == null || errors.length == 0) {
				MessageDialog.openInformation(workbenchWindow.getShell(),
						dialogTitle, Messages.OverrideImplementHandler_8);
			}
		} catch (InvocationTargetException invokeException) {
			// A failure inside the operation is reported to the user and also logged.
			MessageDialog.openInformation(workbenchWindow.getShell(),
					dialogTitle, Messages.OverrideImplementHandler_9);
			ZendPhpUiPlugin.logError(invokeException);
		} catch (InterruptedException interruptException) {
			// On cancellation the method returns quietly; the finally block still closes the
			// compound change.
			return;
		} catch (ModelException e) {
			ZendPhpUiPlugin.logError(e);
		} finally {
			if (null != target) {
				target.endCompoundChange();
			}
		}
	}

	private AddUnimplementedMethodsOperation createOperation(Program ast,
			IType type, ITypeBinding binding, IMethodBinding[] methodsToOverride,
			int insertPos, boolean isCreateComments, IDocument document) {
		// The three fixed boolean flags are passed unchanged; only the comment option comes from
		// the caller and is set after construction.
		AddUnimplementedMethodsOperation op = new AddUnimplementedMethodsOperation(
				ast, type, binding, methodsToOverride, insertPos, true, true,
				false, document);
		op.setCreateComments(isCreateComments);
		return op;
	}
}
