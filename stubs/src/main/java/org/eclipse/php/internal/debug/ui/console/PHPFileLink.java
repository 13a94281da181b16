/*
 * Stand-in for PDT debug UI's console link to a PHP file (org.eclipse.php.debug.ui), which no registry
 * serves: opens the file at a line.
 */
package org.eclipse.php.internal.debug.ui.console;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.php.internal.ui.util.EditorUtility;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.console.IHyperlink;
import org.eclipse.ui.texteditor.ITextEditor;

public class PHPFileLink implements IHyperlink {

	protected String fileName;
	protected int lineNumber;

	public PHPFileLink(String fileName, int lineNumber) {
		this.fileName = fileName;
		this.lineNumber = lineNumber;
	}

	/** The source module of the workspace file at the local path, or null. */
	protected Object findSourceModule(String fileName) {
		return PHPToolkitUtil.getSourceModule(ResourcesPlugin.getWorkspace().getRoot()
				.getFileForLocation(new Path(fileName)));
	}

	/** Opens the element's file and selects the link's line. */
	protected void openElementInEditor(Object element) throws CoreException {
		IEditorPart editor = EditorUtility.openInEditor(element, true);
		if (lineNumber > 0 && editor instanceof ITextEditor) {
			ITextEditor textEditor = (ITextEditor) editor;
			IDocument document = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput());
			try {
				textEditor.selectAndReveal(document.getLineOffset(lineNumber - 1), document
						.getLineLength(lineNumber - 1));
			} catch (BadLocationException e) {
				// past the end: the file stays open at its start
			}
		}
	}

	public void linkActivated() {
		try {
			Object element = findSourceModule(fileName);
			if (element != null) {
				openElementInEditor(element);
			} else {
				EditorUtility.openLocalFile(fileName, lineNumber);
			}
		} catch (CoreException e) {
			// the file stays closed
		}
	}

	public void linkEntered() {
	}

	public void linkExited() {
	}
}
