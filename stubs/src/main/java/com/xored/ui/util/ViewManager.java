/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The parts of the active workbench page.
 */
public class ViewManager {

	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}

	public static IEditorPart getActiveEditor() {
		IWorkbenchPage page = getActivePage();
		return page == null ? null : page.getActiveEditor();
	}

	/** The open view of that id in the active page, or null. */
	public static IViewPart findViewPartInActivePage(String id) {
		IWorkbenchPage page = getActivePage();
		return page == null ? null : page.findView(id);
	}

	/** The editor as an HTML document container, or null when it is none. */
	public static IHyperComposerContainer getComposerContainer(IEditorPart editor) {
		return editor == null ? null : editor.getAdapter(IHyperComposerContainer.class);
	}

	/** Opens the workspace file of the location (a full path) in the page of the given editor. */
	public static IEditorPart openEditor(String location, IEditorPart editor, boolean activate) {
		IFile file = location == null ? null : ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(location));
		IWorkbenchPage page = editor != null ? editor.getSite().getPage() : getActivePage();
		if (file == null || !file.exists() || page == null) {
			return null;
		}
		try {
			return IDE.openEditor(page, file, activate);
		} catch (PartInitException e) {
			return null;
		}
	}

	public static void selectAndReveal(IEditorPart editor, int offset, int length) {
		if (editor instanceof ITextEditor) {
			((ITextEditor) editor).selectAndReveal(offset, length);
		} else if (editor != null && editor.getAdapter(ITextEditor.class) != null) {
			editor.getAdapter(ITextEditor.class).selectAndReveal(offset, length);
		}
	}
}
