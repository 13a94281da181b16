package com.weldevex.php.wysiwyg.web.ui.views.properties;

import com.weldevex.php.wysiwyg.web.ui.dialogs.InplaceScriptDialog;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * An event attribute: its script is typed in place, or in the script dialog that the button opens.
 */
public class ScriptPropertyDescriptor extends PropertyDescriptor {

	public ScriptPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new TextDialogCellEditor(parent) {
			protected Object openDialogBox(Control cellEditorWindow) {
				InplaceScriptDialog dialog = new InplaceScriptDialog(cellEditorWindow.getShell());
				// The dialog starts from the current script; a null value shows as empty.
				Object value = getValue();
				dialog.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
				// Cancelling returns null, which leaves the value as it was.
				return dialog.open() == Window.OK ? dialog.getText() : null;
			}
		};
		// The validator is passed on only when one has been set.
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}
}
