package com.weldevex.php.wysiwyg.web.ui.views.properties;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A string attribute chosen from a list or typed in: the editor's value is the text.
 */
public class EditableComboBoxPropertyDescriptor extends PropertyDescriptor {

	private final String[] values;

	public EditableComboBoxPropertyDescriptor(Object id, String displayName, String[] values) {
		super(id, displayName);
		this.values = values;
	}

	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new ComboBoxCellEditor(parent, values) {
			// ComboBoxCellEditor's own value is the index of the selected item; this override
			// returns the text instead, so typed text is kept.
			protected Object doGetValue() {
				return ((CCombo) getControl()).getText();
			}

			protected void doSetValue(Object value) {
				((CCombo) getControl()).setText(value == null ? "" : value.toString()); //$NON-NLS-1$
			}
		};
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}
}
