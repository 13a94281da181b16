/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.internal.ui.navigator;

import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.ui.ModelElementLabelProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/** Labels of the script explorer: element names (methods with "()"), and the workbench's file images. */
public class ScriptExplorerLabelProvider extends ModelElementLabelProvider {

	public ScriptExplorerLabelProvider(ScriptExplorerContentProvider contentProvider, IPreferenceStore store) {
	}

	@Override
	public String getText(Object element) {
		return element instanceof IMethod ? super.getText(element) + "()" : super.getText(element); //$NON-NLS-1$
	}

	@Override
	public Image getImage(Object element) {
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		if (element instanceof IScriptProject) {
			return images.getImage(IDE.SharedImages.IMG_OBJ_PROJECT);
		}
		return element instanceof ISourceModule ? images.getImage(ISharedImages.IMG_OBJ_FILE) : null;
	}
}
