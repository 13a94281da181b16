/*
 * Stand-in for PDT debug UI's chooser of a server file's local file (org.eclipse.php.debug.ui), which
 * no registry serves; a chooser is registered at org.eclipse.php.debug.ui.pathEntryFilters
 * (<filter id="..." class="..."/>), and the debugger asks it when a server file has several
 * candidates.
 */
package org.eclipse.php.internal.debug.ui.pathmapper;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.window.Window;
import org.eclipse.php.internal.debug.core.pathmapper.PathEntry;
import org.eclipse.php.internal.debug.core.pathmapper.VirtualPath;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PathEntrySelector {

	/** The entry the user chooses for the server's path, alone; none when the dialog gives none. */
	public PathEntry[] filter(PathEntry[] entries, VirtualPath remotePath) {
		AtomicReference<PathEntry> chosen = new AtomicReference<PathEntry>();
		Display.getDefault().syncExec(() -> {
			PathEntrySelectionDialog dialog = createSelectionDialog(Display.getDefault().getActiveShell(),
					remotePath, entries);
			if (dialog.open() == Window.OK) {
				chosen.set(dialog.getResult());
			}
		});
		return chosen.get() != null ? new PathEntry[] { chosen.get() } : new PathEntry[0];
	}

	protected PathEntrySelectionDialog createSelectionDialog(Shell shell, VirtualPath remotePath,
			PathEntry[] entries) {
		return new PathEntrySelectionDialog(shell, remotePath, entries);
	}
}
