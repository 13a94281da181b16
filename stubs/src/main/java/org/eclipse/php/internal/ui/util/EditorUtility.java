/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls. The PHP editor is not rebuilt: a local file opens in the editor the workbench
 * chooses for it.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.core.resources.IFile;
import org.eclipse.dltk.core.IMember;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

public class EditorUtility {

	/**
	 * Opens a file of the local file system in the active page and, when the line is above 0,
	 * selects that line (1 is the first).
	 */
	public static IEditorPart openLocalFile(String filePath, int line) throws CoreException {
		IFileStore store = EFS.getLocalFileSystem().getStore(new Path(filePath));
		IEditorPart editor = IDE.openEditorOnFileStore(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), store);
		if (line > 0 && editor instanceof ITextEditor) {
			ITextEditor textEditor = (ITextEditor) editor;
			IDocument document = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput());
			try {
				textEditor.selectAndReveal(document.getLineOffset(line - 1), document.getLineLength(line - 1));
			} catch (BadLocationException e) {
				// past the end: the file stays open at its start
			}
		}
		return editor;
	}

	/**
	 * Opens the workspace file of a model element's module in the active page and, for a member,
	 * selects its name. Null when the element has no workspace file.
	 */
	public static IEditorPart openInEditor(Object element, boolean activate) throws PartInitException {
		if (!(element instanceof IModelElement)
				|| !(((IModelElement) element).getOpenable() instanceof SourceModule)) {
			return null;
		}
		IFile file = ((SourceModule) ((IModelElement) element).getOpenable()).getFile();
		if (file == null) {
			return null;
		}
		IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				file, activate);
		if (element instanceof IMember && editor instanceof ITextEditor) {
			try {
				((ITextEditor) editor).selectAndReveal(((IMember) element).getNameRange().getOffset(),
						((IMember) element).getNameRange().getLength());
			} catch (ModelException e) {
				// the file stays open at its start
			}
		}
		return editor;
	}

	/** The open editor of the workspace file or model element (its module's file); null if none is open. */
	public static IEditorPart isOpenInEditor(Object element) {
		if (element instanceof IModelElement && ((IModelElement) element).getOpenable() instanceof SourceModule) {
			element = ((SourceModule) ((IModelElement) element).getOpenable()).getFile();
		}
		if (!(element instanceof IFile) || !PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		for (org.eclipse.ui.IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (org.eclipse.ui.IWorkbenchPage page : window.getPages()) {
				IEditorPart editor = page.findEditor(new org.eclipse.ui.part.FileEditorInput((IFile) element));
				if (editor != null) {
					return editor;
				}
			}
		}
		return null;
	}
}
