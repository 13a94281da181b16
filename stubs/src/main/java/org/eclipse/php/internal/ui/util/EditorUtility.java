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
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;
import org.eclipse.dltk.core.IMember;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.EditorsUI;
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
		selectLine(editor, line);
		return editor;
	}

	/**
	 * Opens the workspace file of the given full path in the active page and, when the line is above
	 * 0, selects that line (1 is the first).
	 */
	public static IEditorPart openInEditor(String fileName, int line) throws CoreException {
		IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fileName)));
		selectLine(editor, line);
		return editor;
	}

	private static void selectLine(IEditorPart editor, int line) {
		if (line > 0 && editor instanceof ITextEditor) {
			ITextEditor textEditor = (ITextEditor) editor;
			IDocument document = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput());
			try {
				textEditor.selectAndReveal(document.getLineOffset(line - 1), document.getLineLength(line - 1));
			} catch (BadLocationException e) {
				// past the end: the file stays open at its start
			}
		}
	}

	/** Opens the element's file and activates its editor, as openInEditor(element, true). */
	public static IEditorPart openInEditor(Object element) throws PartInitException {
		return openInEditor(element, true);
	}

	/**
	 * Opens a workspace file, or the file of an element of the older PHP model (selecting the
	 * element), or the workspace file of a model element's module (selecting a member's name), in the
	 * active page. Null when the element has no workspace file.
	 */
	public static IEditorPart openInEditor(Object element, boolean activate) throws PartInitException {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (element instanceof IFile) {
			return IDE.openEditor(page, (IFile) element, activate);
		}
		if (element instanceof CodeData && ((CodeData) element).getUserData() != null) {
			UserData where = ((CodeData) element).getUserData();
			IEditorPart editor = IDE.openEditor(page,
					ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(where.getFileName())), activate);
			if (editor instanceof ITextEditor) {
				((ITextEditor) editor).selectAndReveal(where.getStartPosition(),
						where.getEndPosition() - where.getStartPosition());
			}
			return editor;
		}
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

	/** The id of the editor the workbench chooses for the input's name, else of the text editor. */
	public static String getEditorID(IEditorInput input) {
		IEditorDescriptor editor = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(input.getName());
		return editor != null ? editor.getId() : EditorsUI.DEFAULT_TEXT_EDITOR_ID;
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
