/*
 * Passes the combo's current selection index to LicenseFlags.applySelection for the held instance,
 * then marks that instance as modified.
 */
package com.weldevex.php.ui.core.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

class ComboSelectionListener extends SelectionAdapter {
    final LicenseFlags dialog;
    private final Combo combo;

    ComboSelectionListener(LicenseFlags dialog, Combo combo) {
        super();
        this.dialog = dialog;
        this.combo = combo;
    }

    public void widgetSelected(SelectionEvent ev) {
        // SWT returns -1 when nothing is selected, and that value is passed on unchanged.
        int selectionIndex = combo.getSelectionIndex();
        LicenseFlags.applySelection(dialog, selectionIndex);
        dialog.modified = true;
    }

}
