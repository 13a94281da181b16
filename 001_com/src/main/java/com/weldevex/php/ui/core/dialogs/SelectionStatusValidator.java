/*
 * Checks a getter/setter selection by building one key per FieldEntry. It returns a warning at the
 * first key already seen, which means two entries map to the same accessor. Items that are not
 * entries are skipped. If no entry was counted, it returns an error with empty text. Otherwise it
 * returns an info status with the count against the total.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.core.util.EditorUtil;

import java.text.MessageFormat;
import java.util.HashSet;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class SelectionStatusValidator implements ISelectionStatusValidator {
    /**
     * Static: the latest constructor call sets the total for every instance.
     */
    private static int total;

    public SelectionStatusValidator(int total) {
        SelectionStatusValidator.total = total;
    }

    public IStatus validate(Object[] selection) {
        // One set holds both getter names and setter keys, so a getter name equal to a setter key
        // also counts as a duplicate.
        HashSet set = new HashSet();

        int count = 0;
        for (int i = 0; i < selection.length; i++) {
            try {

                if (selection[i] instanceof FieldEntry) {
                    FieldEntry entry = (FieldEntry) selection[i];
                    IField field = ((FieldEntry) selection[i]).field;
                    if (entry.isGetter) {
                        if (set.add(EditorUtil.getGetterName(field))) {
                            count++;
                        } else
                            return new Status(IStatus.WARNING, "com.weldevex.php.ui", //$NON-NLS-1$
                                    PHPUIMessages.getString("GettersSettersDialog.3")); //$NON-NLS-1$
                    } else {
                        // Setters are keyed through getSetterKey with the field, not by setter
                        // name alone.
                        if (set.add(GettersSettersDialog.getSetterKey(EditorUtil.getSetterName(field), field))) {
                            count++;
                        } else {
                            return new Status(IStatus.WARNING, "com.weldevex.php.ui", //$NON-NLS-1$
                                    PHPUIMessages.getString("GettersSettersDialog.3")); //$NON-NLS-1$
                        }
                    }
                }
            } catch (ModelException e) {
                // A failed name lookup is logged, and that entry is neither counted nor rejected.
                ZendPhpUiPlugin.logError(e);
            }
        }

        if (count == 0) {
            return new Status(IStatus.ERROR, "com.weldevex.php.ui", ""); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // For example, 3 entries chosen from a total of 7 fill the template with "3" and "7".
        String message = MessageFormat.format(
                PHPUIMessages.getString("SourceActions_ValidatorText"), //$NON-NLS-1$
                new Object[] { String.valueOf(count), String.valueOf(total) });
        return new Status(IStatus.INFO, "com.weldevex.php.ui", message); //$NON-NLS-1$
    }

}
