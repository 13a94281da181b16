/*
 * A table label provider without images. Column 1 shows a ClassMetaData's namespace. Every other
 * case, including column 0 and non-ClassMetaData rows, shows the element's toString.
 */
package com.weldevex.php.wsdl.generator.generator.ui.util;

import com.weldevex.php.wsdl.generator.generator.properties.ClassMetaData;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class WSDLClassesLabelProvider implements ITableLabelProvider {
    private static final int FIRST_COLUMN = 0;
    private static final int DESCRIPTION_COLUMN = 1;

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    public String getColumnText(Object element, int columnIndex) {
        // A null element yields null text for every column.
        if(element == null) {
            return null;
        }

        switch(columnIndex) {
        case FIRST_COLUMN:
            // Column 0 falls through to the toString result below.
            break;

        case DESCRIPTION_COLUMN:
            if (element instanceof ClassMetaData) {
                return ((ClassMetaData)element).getNamespace();
            }
            break;
        }

        return element.toString();
    }

    /**
     * Listeners are ignored, and isLabelProperty tells the viewer that no property change affects
     * a label.
     */
    public void addListener(ILabelProviderListener listener) {}
    public void dispose() {}
    public boolean isLabelProperty(Object element, String property) { return false; }
    public void removeListener(ILabelProviderListener listener) {}

}
