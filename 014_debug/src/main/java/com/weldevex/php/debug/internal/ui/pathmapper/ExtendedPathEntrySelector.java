/*
 * Overrides the factory method so that PathEntrySelector shows ExtendedPathEntrySelectionDialog,
 * with the same shell, remote path and entries, whenever it needs a selection dialog.
 */
package com.weldevex.php.debug.internal.ui.pathmapper;

import org.eclipse.php.internal.debug.core.pathmapper.PathEntry;
import org.eclipse.php.internal.debug.core.pathmapper.VirtualPath;
import org.eclipse.php.internal.debug.ui.pathmapper.PathEntrySelectionDialog;
import org.eclipse.php.internal.debug.ui.pathmapper.PathEntrySelector;
import org.eclipse.swt.widgets.Shell;

/**
 * Extend the PathEntrySelector
 */
public class ExtendedPathEntrySelector extends PathEntrySelector {

	@Override
	protected PathEntrySelectionDialog createSelectionDialog(Shell shell,
			VirtualPath remotePath, PathEntry[] entries) {
		return new ExtendedPathEntrySelectionDialog(shell, remotePath, entries);
	}

}
