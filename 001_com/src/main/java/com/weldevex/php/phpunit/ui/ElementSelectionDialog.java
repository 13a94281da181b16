package com.weldevex.php.phpunit.ui;

import com.weldevex.php.phpunit.model.elements.PHPUnitElement;

import java.util.Arrays;

import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.ui.ModelElementLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.TwoPaneElementSelector;

/**
 * Provides a Two Pane Dialog, where one list shows the types and the other
 * shows the script folder of the selected type
 * 
 */
public class ElementSelectionDialog extends TwoPaneElementSelector {

    /**
     * The types listed in the upper pane. They are handed to the dialog only when it opens.
     */
    private final IType[] types;

    /**
     * The upper list labels each type itself, and the lower list labels it by its script folder
     * through PackageRenderer.
     */
    public ElementSelectionDialog(Shell shell, IType[] types) {
        super(shell, new ModelElementLabelProvider(16),
                new PackageRenderer());
        
        this.types = types;
        
        if (PHPUnitElement.toggled) {
        	instances++;
        }
    }
    
    /*
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
	protected void configureShell(Shell shell) {
        super.configureShell(shell);
    }

	/*
     * At this point the dialog is opened for the given list of types (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#open()
	 */
    @Override
	public int open() {
        // Now set the types of the dialog.
        setElements(types);
        // Elements are set on every open, so reopening the same dialog shows the same array again.
        return super.open();
    }

    /*
     * The selected elements become the result (non-Javadoc)
     * @see org.eclipse.ui.dialogs.SelectionDialog#computeResult()
     */
    @Override
	protected void computeResult() {
    	getSelectedElements();
        // Arrays.asList makes the result a fixed-size view of the selected elements.
        setResult(Arrays.asList(getSelectedElements()));
    }
    
	public static int instances;

	/**
	 * Labels a type by its script folder.
	 */
	static class PackageRenderer extends ModelElementLabelProvider {
	    public PackageRenderer() {
	        super(2114);
	    }

	    @Override
	    public Image getImage(Object element) {
	        // Each element must be an IType. The image shown is that of its script folder.
	        return super.getImage(((IType) element).getScriptFolder());
	    }

	    @Override
	    public String getText(Object element) {
	        // The text is the folder's label, so types in the same folder show identical entries.
	        IScriptFolder folder = ((IType) element).getScriptFolder();
	        return super.getText(folder);
	    }
	}
}
