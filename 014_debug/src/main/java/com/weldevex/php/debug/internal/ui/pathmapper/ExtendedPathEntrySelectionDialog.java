/*
 * Customizes the inherited path entry selection dialog. It relabels the inherited ignoreMappingBtn
 * once the base dialog area exists, and it attaches its own help page to the shell. That help is
 * registered as shell data under the workbench help key, and a help listener opens the page
 * through the system's external program launcher.
 */
package com.weldevex.php.debug.internal.ui.pathmapper;

import com.weldevex.php.debug.internal.ui.DebugUIMessages;

import org.eclipse.php.internal.debug.core.pathmapper.PathEntry;
import org.eclipse.php.internal.debug.core.pathmapper.VirtualPath;
import org.eclipse.php.internal.debug.ui.pathmapper.PathEntrySelectionDialog;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Path entry selection dialog with a custom ignore-mapping label and its own
 * help page.
 */
public class ExtendedPathEntrySelectionDialog extends
		PathEntrySelectionDialog {

	public ExtendedPathEntrySelectionDialog(Shell shell,
			VirtualPath remotePath, PathEntry[] items) {
		super(shell, remotePath, items);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		// The base class builds the area and creates ignoreMappingBtn, so the relabel must come
		// after this call or the button would not exist yet.
		parent = (Composite) super.createDialogArea(parent);
		ignoreMappingBtn
				.setText(DebugUIMessages.ExtendedPathEntrySelectionDialog_0);
		return parent;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		// Set the help data.
		newShell.setData(
				"org.eclipse.ui.help",
				"http://help.example/content/path_mapping.htm?zs");
		// On a help request, the page opens in an external program instead of going through the
		// workbench help system.
		newShell.addHelpListener(new HelpListener() {
			@Override
			public void helpRequested(HelpEvent event) {
				Program.launch("http://help.example/content/path_mapping.htm?zs");

			}
		});
	}

}
