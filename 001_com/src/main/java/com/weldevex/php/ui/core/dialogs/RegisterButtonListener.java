/*
 * Writes the button's selection state to the dontShowUnlicensedFeatures preference each time the
 * button is selected, so the choice outlasts the dialog.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.ui.preferences.PreferenceKeys;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class RegisterButtonListener extends SelectionAdapter {
    final UnlicensedFeaturesDialog dialog;
    private final Button button;

    RegisterButtonListener(UnlicensedFeaturesDialog dialog, Button button) {
        super();
        this.dialog = dialog;
        this.button = button;
    }

    public void widgetSelected(SelectionEvent ev) {
        // Read at event time, so the stored value matches the button after the click.
        boolean temp = button.getSelection();
        PreferenceKeys.getStore().setValue("dontShowUnlicensedFeatures", temp); //$NON-NLS-1$
    }

}
