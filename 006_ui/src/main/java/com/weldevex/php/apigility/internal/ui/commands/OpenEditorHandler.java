/*
 * Handles the command that opens the Apigility editor for a project. execute looks up the active
 * window and page, finds a project from the current selection and passes both to
 * ApigilityUI.openEditor. If the window, page or project is missing, the command does nothing and
 * returns null.
 */
package com.weldevex.php.apigility.internal.ui.commands;

import com.weldevex.php.apigility.ui.ApigilityUI;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OpenEditorHandler extends AbstractHandler {

	private static final String PHP_EXPLORER_ID = "org.eclipse.php.ui.explorer"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		final IWorkbenchPage page = window.getActivePage();
		if (page == null) {
			return null;
		}
		IProject project = getSelectedProject(page);
		if (project == null) {
			return null;
		}
		try {
			ApigilityUI.openEditor(page, project);
		} catch (CoreException e) {
			// Wraps the CoreException so the command framework reports the failure with the
			// localized message and keeps the original cause.
			throw new ExecutionException(Messages.OpenEditorHandler_CannotOpenEditor, e);
		}
		return null;
	}

	/**
	 * Only the first element of a structured selection counts. A script project is unwrapped to
	 * its resource project, and any other element gives null.
	 */
	private IProject getSelectedProject(IWorkbenchPage page) {
		ISelection selection = page.getSelection();
		// When the active part has no structured selection, this falls back to the selection held
		// by the PHP explorer view. A null or unstructured result from that view ends at the check
		// below.
		if (selection == null || !(selection instanceof IStructuredSelection)) {
			selection = page.getSelection(PHP_EXPLORER_ID);
		} 
		
		if (!(selection instanceof IStructuredSelection)) {
			return null;
		}
		IStructuredSelection structured = (IStructuredSelection) selection;
		Object element = structured.getFirstElement();
		if (element instanceof IProject) {
			return (IProject)element;
		} else if (element instanceof IScriptProject) {
			IScriptProject scriptProject = (IScriptProject)element;
			return scriptProject.getProject();
		}
		return null;
	}

}
