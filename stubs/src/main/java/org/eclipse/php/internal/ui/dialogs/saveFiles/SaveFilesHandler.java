/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.dialogs.saveFiles;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/** Saves the dirty editors of a project's files. */
public class SaveFilesHandler {

	/** What came of a request to save. */
	public static class SaveFilesResult {
		private final boolean accepted;

		SaveFilesResult(boolean accepted) {
			this.accepted = accepted;
		}

		public boolean isAccepted() {
			return accepted;
		}
	}

	/** The dirty editors whose file is in the project. */
	public static List<IEditorPart> getDirtyEditors(IProject project) {
		List<IEditorPart> dirty = new ArrayList<IEditorPart>();
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				for (IEditorReference ref : page.getEditorReferences()) {
					try {
						if (ref.isDirty() && ref.getEditorInput() instanceof IFileEditorInput) {
							IFile file = ((IFileEditorInput) ref.getEditorInput()).getFile();
							IEditorPart editor = ref.getEditor(true);
							if (project.equals(file.getProject()) && editor != null) {
								dirty.add(editor);
							}
						}
					} catch (PartInitException e) {
						// not an editor of a file
					}
				}
			}
		}
		return dirty;
	}

	/** Saves the project's dirty editors (without asking: the prompt is not shown here). */
	public static SaveFilesResult handle(IProject project, boolean autoSave, boolean promptAutoSave,
			IProgressMonitor monitor) {
		for (IEditorPart editor : getDirtyEditors(project)) {
			editor.doSave(monitor);
		}
		return new SaveFilesResult(true);
	}
}
