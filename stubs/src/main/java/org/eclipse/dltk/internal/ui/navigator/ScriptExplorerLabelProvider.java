/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.internal.ui.navigator;

import org.eclipse.core.resources.IResource;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.ui.ModelElementLabelProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/** Labels of the script explorer: element and file names (methods with "()"), and the workbench's images. */
public class ScriptExplorerLabelProvider extends ModelElementLabelProvider {

	/**
	 * Both arguments are ignored here; DLTK's provider keeps them and uses them for its labels.
	 */
	public ScriptExplorerLabelProvider(ScriptExplorerContentProvider contentProvider, IPreferenceStore store) {
	}

	@Override
	public String getText(Object element) {
		if (element instanceof IResource) {
			return ((IResource) element).getName();
		}
		return element instanceof IMethod ? super.getText(element) + "()" : super.getText(element); //$NON-NLS-1$
	}

	@Override
	public Image getImage(Object element) {
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		if (element instanceof IScriptProject) {
			return images.getImage(IDE.SharedImages.IMG_OBJ_PROJECT);
		}
		if (element instanceof IScriptFolder) {
			return images.getImage(ISharedImages.IMG_OBJ_FOLDER);
		}
		return element instanceof ISourceModule || element instanceof IResource ? images.getImage(ISharedImages.IMG_OBJ_FILE) : null;
	}
}
