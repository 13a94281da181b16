/*
 * Color property descriptor whose cell editor is an HTMLColorCellEditor carrying the descriptor's
 * validator.
 */
package com.weldevex.php.wysiwyg.web.ui.views.properties;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;

/**
 * <code>PropertyDescriptor</code> for <code>HTMLColor</code> which always
 * uses <code>HTMLColorCellEditor</code> as its cell editor.
 * 
 */
public class HTMLColorPropertyDescriptor extends ColorPropertyDescriptor {
    public static final String NO_COLOR = ""; //$NON-NLS-1$
    /**
     * The canceled message
     */
    private static final String COLOR_SELECTION_CANCELED = "canceled"; //$NON-NLS-1$

    /**
     * Constructs property descriptor
     * 
     * @param id -
     *            identifier
     */
    public HTMLColorPropertyDescriptor(Object id, String displayName) {
        super(id, displayName);
        setValidator(new ICellEditorValidator() {
            public String isValid(Object value) {
                // Only an RGB or NO_COLOR passes; anything else yields the "canceled" message as
                // an error. ElementPropertySource replaces this validator with a
                // CellEditorValidatorProxy when it builds color descriptors.
                if (!(value instanceof RGB) && !NO_COLOR.equals(value)) {
                    return COLOR_SELECTION_CANCELED;
                }
                return null;
            }
        });
    }

    /*
     * @see IPropertyDescriptor#createPropertyEditor(Composite )
     */
    public CellEditor createPropertyEditor(Composite parent) {
        CellEditor editor = new HTMLColorCellEditor(parent);
        // The validator is read when the editor is created, so a validator set after construction
        // is the one the editor uses.
        if (getValidator() != null) {
            editor.setValidator(getValidator());
        }
        return editor;
    }

}
