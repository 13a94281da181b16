package com.weldevex.php.wysiwyg.web.ui.views.properties;

import com.weldevex.php.wysiwyg.web.ui.ColorSwatchesDialog;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Picks an attribute's colour in the colour swatches: the value is the RGB chosen, or
 * HTMLColorPropertyDescriptor.NO_COLOR ("") for no colour; a cancelled dialog gives null.
 */
public class HTMLColorCellEditor extends DialogCellEditor {

	public HTMLColorCellEditor(Composite parent) {
		super(parent);
	}

	protected Object openDialogBox(Control cellEditorWindow) {
		ColorSwatchesDialog dialog = new ColorSwatchesDialog(cellEditorWindow.getShell());
		dialog.open();
		if (dialog.isCancelled()) {
			// A null return leaves the cell's value as it was.
			return null;
		}
		// The dialog's null RGB means "no colour" and becomes NO_COLOR, so it is not mistaken for
		// a cancel.
		return dialog.getRGB() == null ? HTMLColorPropertyDescriptor.NO_COLOR : dialog.getRGB();
	}
}
