package com.weldevex.php.phpunit.ui.wizards;

import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.ui.ModelElementLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Lower-pane renderer: every element it receives must be an IMethod, because both methods cast
 * before delegating to the parent element.
 */
class PHPUnitMethodSelectionDialog$PackageRenderer extends ModelElementLabelProvider {
    public PHPUnitMethodSelectionDialog$PackageRenderer() {
        super(2114);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#getImage(java.lang.Object)
     */
    public Image getImage(Object element) {
        // The image shown is the parent's, so a method is shown by the element that declares it.
        return super.getImage(((IMethod) element).getParent());
    }
    

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
        return super.getText(((IMethod) element).getParent());
    }
}
