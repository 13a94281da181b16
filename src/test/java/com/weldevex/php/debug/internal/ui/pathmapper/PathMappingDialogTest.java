package com.weldevex.php.debug.internal.ui.pathmapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.php.internal.debug.core.pathmapper.PathEntry;
import org.eclipse.php.internal.debug.core.pathmapper.VirtualPath;
import org.eclipse.php.internal.debug.ui.pathmapper.PathEntrySelectionDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/**
 * The chooser of a server file's local file, as the debugger takes it from its extension point,
 * asks with the IDE's dialog: its own label for leaving the file unmapped and its help page.
 */
class PathMappingDialogTest {

	/**
	 * The last contribution at the extension point is the one used. Each contribution is cast, so
	 * any other class registered there fails the test with a ClassCastException.
	 */
	@Test
	void asksWithTheIDEsDialog() throws Exception {
		RunningPlatform.start();
		ExtendedPathEntrySelector selector = null;
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.php.debug.ui.pathEntryFilters")) {
			selector = (ExtendedPathEntrySelector) element.createExecutableExtension("class");
		}
		Shell shell = new Shell();
		PathEntry[] entries = { new PathEntry(new VirtualPath("/home/dev/site/index.php")) };
		PathEntrySelectionDialog dialog = selector.createSelectionDialog(shell, new VirtualPath(
				"/var/www/site/index.php"), entries);
		// Without blocking, open() returns at once, so this thread can drive the dialog with no
		// event loop of its own.
		dialog.setBlockOnOpen(false);
		dialog.open();
		assertEquals(ExtendedPathEntrySelectionDialog.class, dialog.getClass());
		assertNotNull(Dialogs.find(dialog.getShell(), c -> c instanceof Button
				&& "Do not map this file to a local file".equals(((Button) c).getText())));
		assertEquals("http://help.example/content/path_mapping.htm?zs", dialog.getShell().getData("org.eclipse.ui.help"));
		((Table) Dialogs.find(dialog.getShell(), c -> c instanceof Table)).select(0);
		// Notifying Selection runs the OK button's listeners as a click would.
		Dialogs.find(dialog.getShell(), c -> c instanceof Button && IDialogConstants.OK_LABEL.equals(((Button) c)
				.getText())).notifyListeners(SWT.Selection, new Event());
		assertSame(entries[0], dialog.getResult());
		shell.dispose();
	}
}
