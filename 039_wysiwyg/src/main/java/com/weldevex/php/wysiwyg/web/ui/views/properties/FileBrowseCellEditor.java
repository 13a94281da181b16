/*
 * Text cell editor with a browse button that picks a workspace file and puts its relative path
 * into the cell. The type string is passed to WorkspaceFileDialogs.createBrowseDialog to choose
 * the kind of dialog. TextDialogCellEditor calls openDialogBox when the button is pressed, then
 * validates and applies the result.
 */
package com.weldevex.php.wysiwyg.web.ui.views.properties;

import com.xored.ui.dialogs.WorkspaceFileSelectionDialog;
import com.weldevex.php.wysiwyg.dialogs.WorkspaceFileDialogs;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class FileBrowseCellEditor extends TextDialogCellEditor {
    private final String type;

    /**
     * Creates cell editor.
     */
    public FileBrowseCellEditor(String type) {
        this.type = type;
    }

    /**
     * Creates cell editor.
     * 
     * @param parent the parent control
     */
    public FileBrowseCellEditor(Composite parent, String type) {
        super(parent);
        this.type = type;
    }

    /**
     * Creates cell editor.
     * 
     * @param parent the parent control
     * @param style the style bits
     */
    public FileBrowseCellEditor(Composite parent, int style, String type) {
        super(parent, style);
        this.type = type;
    }

    protected WorkspaceFileSelectionDialog craeteFileBrowseDialog(Shell parentShell) {
        return WorkspaceFileDialogs.createBrowseDialog(parentShell, type);
    }

    /*
     * (non-Javadoc)
     * 
     * @see TextDialogCellEditor#openDialogBox(Control)
     */
    protected Object openDialogBox(Control cellEditorWindow) {
        WorkspaceFileSelectionDialog dialog = craeteFileBrowseDialog(cellEditorWindow.getShell());
        // The current cell value preselects the path in the dialog. It is cast to String, so the
        // cell is expected to hold text.
        Object value = getValue();
        
        if (value != null) {
            dialog.setRelativePath((String) value);
        }

        // On cancel the unchanged current value is returned. TextDialogCellEditor still validates
        // and applies it unless it is null.
        if (dialog.open() == Window.OK) {
            value = dialog.getRelativePath();
        }

        return value;
    }
}
