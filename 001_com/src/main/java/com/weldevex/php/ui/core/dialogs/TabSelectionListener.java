/*
 * Forwards a tab selection to the listener. The tab index is the Integer stored as the selected
 * widget's data, so any other data makes the cast throw.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.core.IVisibilityChangeListener;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TabSelectionListener extends SelectionAdapter {
    final LicenseFlags dialog;
    private final IVisibilityChangeListener listener;

    TabSelectionListener(LicenseFlags dialog, IVisibilityChangeListener listener) {
        super();
        this.dialog = dialog;
        this.listener = listener;
    }

    public void widgetSelected(SelectionEvent ev) {
        listener.onTabChanged(((Integer) ev.widget.getData()).intValue());
    }

}
