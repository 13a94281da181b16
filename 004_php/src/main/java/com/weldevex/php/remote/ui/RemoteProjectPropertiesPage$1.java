package com.weldevex.php.remote.ui;

import com.weldevex.php.remote.utilities.Util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Checkbox listener: a checked box adds the nature, otherwise the nature is removed.
 */
class RemoteProjectPropertiesPage$1 implements Listener {
    final RemoteProjectPropertiesPage page;

    RemoteProjectPropertiesPage$1(RemoteProjectPropertiesPage this$0) {
        this.page = this$0;
    }

    public void handleEvent(Event event) {
        if (page.natureButton.getSelection()) {
            try {
                Util.addNature(page.project, RemoteProjectNature.NATURE_ID);
                return;
            } catch (CoreException coreException) {
                // After an add failure, the nature removal is tried as well, unless suspended is
                // 0.
                MessageDialog.openError(page.getShell(), Messages.RemoteProjectPropertiesPage_5, coreException.getMessage());
                if (RemoteUiPlugin.suspended == 0) {
                    return;
                }
            }
        }
        try {
            Util.removeNature(page.project, RemoteProjectNature.NATURE_ID);
        } catch (CoreException coreException) {
            // Removal errors are shown to the user; the checkbox is not reset.
            MessageDialog.openError(page.getShell(), Messages.RemoteProjectPropertiesPage_5, coreException.getMessage());
        }
    }
}
