/*
 * Records the Apigility editors open on one project, together with each editor's URL reference, so
 * they can later be closed and reopened, possibly on another project. The constructor walks every
 * editor reference in every workbench window and page. It keeps those whose input is an
 * ApigilityEditorInput for the given project, refreshing each input's URL reference on the UI
 * thread before storing it. reopen later schedules work on the display thread that closes every
 * recorded editor without saving and opens a new one at its stored URL reference.
 */
package com.weldevex.php.apigility.internal.ui.refactoring;

import com.weldevex.php.apigility.internal.ui.editors.ApigilityEditorInput;
import com.weldevex.php.apigility.ui.ApigilityUI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("restriction")
public class ApigilityEditors {
	private IProject project;
	/**
	 * Filled only by the constructor, so it holds the URL references as they were when this object
	 * was built.
	 */
	private Map<IEditorReference, String> refs;
	
	/**
	 * Compute urls of open apigility editors.
	 * 
	 * @param project Only apigility editor opened on this project are retrieved.
	 */
	public ApigilityEditors(IProject project) {
		this.project = project;
		refs = new HashMap<IEditorReference, String>();
		// An editor whose input cannot be restored throws PartInitException and is skipped without
		// being recorded.
		for(IEditorReference editor : getAllEditors()) {
			try {
				final IEditorInput editorInput = editor.getEditorInput();
				if(editorInput instanceof ApigilityEditorInput) {
					final ApigilityEditorInput input = (ApigilityEditorInput) editorInput;
					if (input.getProject().equals(project)) {
						// compute URL ref from the UI thread.
						Display display = editor.getPage().getWorkbenchWindow().getShell().getDisplay(); 
						// syncExec blocks until updateUrlRef has run on the UI thread, so
						// getUrlRef below reads the refreshed value.
						display.syncExec(new Runnable() {
							@Override
							public void run() {
								input.updateUrlRef();
							}
						});
						refs.put(editor, input.getUrlRef());
					}
				}
			} catch (PartInitException e) {}
		}
	}
	
	private Collection<IEditorReference> getAllEditors() {
		Collection<IEditorReference> result = new ArrayList<IEditorReference>();
		for(IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for(IWorkbenchPage page : window.getPages()) {
				for(IEditorReference editor : page.getEditorReferences()) {
					result.add(editor);
				}
			}
		}
		return result;
	}

	public boolean isEmpty() {
		return refs.isEmpty();
	}

	public void reopen() {
		reopen(project);
	}

	public void reopen(final IProject newProject) {
		// asyncExec returns at once, so the editors are closed and reopened after this method has
		// returned.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				for(IEditorReference ref : refs.keySet()) {
					// Closing with save set to false discards unsaved edits before the editor is
					// opened again from its URL reference.
					closeEditor(ref);
					openEditor(ref, newProject);
				}
			}
		});
	}

	private void openEditor(IEditorReference ref, IProject project) {
		String urlRef = refs.get(ref);
		try {
			ApigilityUI.openEditor(ref.getPage(), project, urlRef);
		} catch (CoreException e) {
			ApigilityUI.log(e);
		}
	}

	private void closeEditor(IEditorReference ref) {
		// Passing true asks the workbench to restore an editor that has not been created yet, so
		// it can be closed.
		IEditorPart editor = ref.getEditor(true);
		if (editor != null) {
			editor.getSite().getPage().closeEditor(editor, false);
		}
	}
}
