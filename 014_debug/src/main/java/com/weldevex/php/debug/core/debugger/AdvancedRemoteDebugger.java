package com.weldevex.php.debug.core.debugger;

import com.weldevex.php.debug.core.DebuggerPlugin;
import com.weldevex.php.debug.core.containers.RemoteFileStorage;
import com.weldevex.php.debug.core.containers.RemoteFileStorageEditorInput;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.php.internal.debug.core.zend.debugger.RemoteDebugger;
import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The debugger's connection with what the IDE adds to it: opening the files of the server.
 */
public class AdvancedRemoteDebugger extends RemoteDebugger {

	/**
	 * Opens a file of the server, with the content that the debugger of a running debug session sends,
	 * in the PHP editor at a line (1 is the first).
	 * 
	 * @throws CoreException
	 *             when no debug session is running or its debugger can't send the file
	 */
	public static IEditorPart openFileFromServer(String file, int line, String url) throws CoreException {
		byte[] content = null;
		// Only the first running PHP debug target is asked; the rest are not tried.
		for (IDebugTarget target : DebugPlugin.getDefault().getLaunchManager().getDebugTargets()) {
			if (target instanceof PHPDebugTarget && !target.isTerminated()) {
				try {
					content = ((RemoteDebugger) ((PHPDebugTarget) target).getRemoteDebugger()).getFileContent(file);
					break;
				} catch (IOException e) {
					throw new CoreException(new Status(IStatus.ERROR, DebuggerPlugin.PLUGIN_ID,
							"The debugger sent no file " + file, e)); //$NON-NLS-1$
				}
			}
		}
		// Also reached when the debugger returned no content.
		if (content == null) {
			throw new CoreException(new Status(IStatus.ERROR, DebuggerPlugin.PLUGIN_ID,
					"No debug session is running to send the file " + file)); //$NON-NLS-1$
		}
		RemoteFileStorageEditorInput input = new RemoteFileStorageEditorInput(new RemoteFileStorage(content,
				file, url));
		IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				input, "org.eclipse.php.editor"); //$NON-NLS-1$
		// Zero or a negative line opens the file at its start, with nothing selected.
		if (line > 0 && editor instanceof ITextEditor) {
			ITextEditor textEditor = (ITextEditor) editor;
			IDocument document = textEditor.getDocumentProvider().getDocument(input);
			try {
				textEditor.selectAndReveal(document.getLineOffset(line - 1), document.getLineLength(line - 1));
			} catch (BadLocationException e) {
				// past the end: the file stays open at its start
			}
		}
		return editor;
	}
}
