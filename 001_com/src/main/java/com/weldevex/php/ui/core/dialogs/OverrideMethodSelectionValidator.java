/*
 * Validates an override-method selection by counting the method bindings in it and skipping other
 * items. A count of zero gives an error status with empty text. Otherwise it gives an info status
 * reporting that count against the total.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.ui.PHPUIMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.ast.nodes.IMethodBinding;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

class OverrideMethodSelectionValidator implements ISelectionStatusValidator {
    /**
     * Static, so each new validator overwrites the total seen by every existing instance.
     */
    private static int total;

    public OverrideMethodSelectionValidator(int total) {
        OverrideMethodSelectionValidator.total = total;
    }

    public IStatus validate(Object[] selection) {

        int count = 0;
        for (int i = 0; i < selection.length; i++) {
            if (selection[i] instanceof IMethodBinding) {
                count++;
            }
        }

        if (count == 0)
            return new Status(Status.ERROR, "com.weldevex.php.ui", ""); //$NON-NLS-1$ //$NON-NLS-2$

        // With 2 bindings picked out of a total of 5, the message is bound with "2" and "5".
        String message = NLS.bind(PHPUIMessages.getString("OverrideMethodDialog_7"), //$NON-NLS-1$
                new String[] { String.valueOf(count), String.valueOf(total) });

        return new Status(Status.INFO, "com.weldevex.php.ui", message); //$NON-NLS-1$
    }

}
