/*
 * Palette view that treats only editor parts as important, so activating another view keeps
 * showing the last editor's palette.
 */
package com.weldevex.php.wysiwyg.internal.ui;

import org.eclipse.gef.ui.views.palette.PaletteView;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

public class HTMLPaletteView extends PaletteView {

	public static final String ID_PHP_TOOLBOX = "com.weldevex.php.wysiwyg.ui.palette_view"; //$NON-NLS-1$

	protected boolean isImportant(IWorkbenchPart part) {
		return part instanceof IEditorPart;
	}

}
