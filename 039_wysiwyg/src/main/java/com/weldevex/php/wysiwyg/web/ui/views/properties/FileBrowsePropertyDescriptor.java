/*
 * Property descriptor that edits its value with a FileBrowseCellEditor of a given browse type.
 */
package com.weldevex.php.wysiwyg.web.ui.views.properties;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class FileBrowsePropertyDescriptor extends PropertyDescriptor {
	private final String type;

    public FileBrowsePropertyDescriptor(Object id, String displayName, String type) {
    	super(id, displayName);
		this.type = type;
	}

    public CellEditor createPropertyEditor(Composite parent) {
        CellEditor editor = new FileBrowseCellEditor(parent, type);
        // Passes on the descriptor's validator, such as the CellEditorValidatorProxy set by
        // ElementPropertySource.
        if (getValidator() != null) {
			editor.setValidator(getValidator());
        }
        return editor;
    }
}
