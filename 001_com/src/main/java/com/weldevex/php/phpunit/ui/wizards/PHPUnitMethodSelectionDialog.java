package com.weldevex.php.phpunit.ui.wizards;

import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.ui.ModelElementLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.TwoPaneElementSelector;

/**
 * Dialog to select a method element from several.
 * Displays all methods in the upper pane and the parent element
 * of the selected method in the lower pane.
 *
 */
public class PHPUnitMethodSelectionDialog extends TwoPaneElementSelector {
    private final IMethod[] methods;
    
	public PHPUnitMethodSelectionDialog(Shell shell, IMethod[] methods) {
		// The upper pane labels each method itself; the lower pane uses a renderer that labels the
		// method's parent instead.
		super(shell, new ModelElementLabelProvider(16), new PackageRenderer());
        this.methods = methods;
	}

	/*
	 * @see org.eclipse.jface.window.Window#configureShell(Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
	}

    public int open() {
        // The element list is set here rather than in the constructor, so the upper pane is filled
        // from the array passed in each time the dialog opens.
        this.setElements(this.methods);
        return super.open();
    }

    /**
     * Lower-pane renderer: every element it receives must be an IMethod, because both methods cast
     * before delegating to the parent element.
     */
    static class PackageRenderer extends ModelElementLabelProvider {
        public PackageRenderer() {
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
}
