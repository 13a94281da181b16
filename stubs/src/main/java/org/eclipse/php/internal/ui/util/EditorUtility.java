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
import org.eclipse.ui.IEditorPart;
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
}
