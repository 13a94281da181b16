/*
 * Shared helpers for the details dialogs: picking a PHP class from a project, then one of its
 * methods, and opening a workspace file in a named editor. ResolverType carries the editor ID
 * constants, and the separator strings are PHP syntax for qualified names. Both chooser methods
 * return null when the user cancels or selects nothing, so callers must handle null.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.ui.wizards.phpElementsWizard.PHPFullPathLabelProvider;
import com.weldevex.php.ui.wizards.phpElementsWizard.StatusLineLabelProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.dltk.internal.core.ModelManager;
import org.eclipse.dltk.ui.dialogs.ITypeInfoFilterExtension;
import org.eclipse.dltk.ui.dialogs.ITypeInfoRequestor;
import org.eclipse.dltk.ui.dialogs.TypeSelectionExtension;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.PHPLanguageToolkit;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.part.FileEditorInput;

public class DialogUtils {

	public static final String PHP_EDITOR = "org.eclipse.php.editor";
	public static final String HTPASSWD_EDITOR = "com.weldevex.php.gateful.ui.htpasswdEditor";
	public static final String HTDIGEST_EDITOR = "com.weldevex.php.gateful.ui.htdigestEditor";

	public static final String PHP_NAMESPACE_DELIMITER = "\\";
	public static final String PHP_METHOD_SEPARATOR = "::";

	/**
	 * Lists every method declared on the given type for the user to pick from. A model failure
	 * while reading the methods is logged and yields null, as do cancelling and an empty result.
	 * Only the first selected element is returned.
	 */
	public static IMethod chooseMethod(Shell shell, IType type) {
		IMethod[] methods = null;
		try {
			methods = type.getMethods();
		} catch (ModelException e) {
			Activator.log(e);
			return null;
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new PHPFullPathLabelProvider());
		dialog.setElements(methods);
		dialog.setMessage("Choose Method");
		dialog.setTitle("Choose Method");
		if (dialog.open() == Window.OK) {
			Object[] resultArray = dialog.getResult();
			if (resultArray != null && resultArray.length > 0) {
				return (IMethod) resultArray[0];
			}

		}
		return null;
	}

	public static IType chooseClass(Shell shell, IProject project, boolean isResource) {
		// Blocks the calling thread until the DLTK index is ready, so the type search below runs
		// against a complete index.
		ModelManager.getModelManager().getIndexManager().waitUntilReady();
		IDLTKSearchScope searchScope = null;
		// The search scope is built from the script project for the given project.
		searchScope = SearchEngine.createSearchScope(DLTKCore.create(project));

		// only classes that can be extended: no final classes, interfaces or namespaces
		HandlerTypesSelectionDialog dialog = new HandlerTypesSelectionDialog(shell, false, PlatformUI.getWorkbench()
				.getProgressService(), searchScope, 0, new TypeSelectionExtension() {

			public ITypeInfoFilterExtension getFilterExtension() {
				return new ITypeInfoFilterExtension() {

					public boolean select(ITypeInfoRequestor typeInfoRequestor) {
						int modifiers = typeInfoRequestor.getModifiers();
						typeInfoRequestor.getTypeName();
						if (PHPFlags.isFinal(modifiers) || PHPFlags.isInterface(modifiers)
								|| PHPFlags.isNamespace(modifiers)) {
							return false;
						}
						return true;
					}
				};
			}
		}, PHPLanguageToolkit.getDefault(),
				isResource);

		dialog.setListLabelProvider(new PHPFullPathLabelProvider());
		dialog.setListSelectionLabelDecorator(new PHPFullPathLabelProvider());
		dialog.setDetailsLabelProvider(new StatusLineLabelProvider());
		dialog.setTitle("Handler class selection");
		dialog.setMessage("Select which class to call");
		dialog.setInitialPattern(".", 2);

		// The search for the initial pattern is started before open, and the project path is
		// handed to the dialog before it is shown.
		dialog.triggerSearch();
		dialog.setProjectPath(project.getFullPath());

		// OK_ID and Window.OK are both 0 in JFace, so this test matches the one in chooseMethod;
		// only the first selected type is returned.
		if (dialog.open() == IDialogConstants.OK_ID) { 
			Object[] resultArray = dialog.getResult();
			if (resultArray != null && resultArray.length > 0) {
				return (IType) resultArray[0];
			}

		}
		return null;
	}
	
	/**
	 * Opens the file in the active page with the given editor ID, such as one of the constants
	 * above. This requires an active workbench window and page. A PartInitException only prints
	 * its stack trace, so the caller is not told of the failure.
	 */
	public static void openInEditor(IFile createdFile, String editorName) {
		FileEditorInput input = new FileEditorInput(createdFile);
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, editorName);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

}
