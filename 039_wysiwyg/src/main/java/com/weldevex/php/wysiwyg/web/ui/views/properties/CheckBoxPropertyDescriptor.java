package com.weldevex.php.wysiwyg.web.ui.views.properties;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * An attribute that is either set or not (a Boolean value), switched with a click.
 */
public class CheckBoxPropertyDescriptor extends PropertyDescriptor {

	public CheckBoxPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	public CellEditor createPropertyEditor(Composite parent) {
		// The check box editor's value is a Boolean.
		CellEditor editor = new CheckboxCellEditor(parent);
		// The validator is passed on only when one has been set.
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}
}
