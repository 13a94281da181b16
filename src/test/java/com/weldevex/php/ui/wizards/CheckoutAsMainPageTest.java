package com.weldevex.php.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import java.nio.file.Path;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The check-out page lets Finish on only with a location when the default one is not used. */
class CheckoutAsMainPageTest {

	@Test
	void finishNeedsALocationOfItsOwn(@TempDir Path remote) throws Exception {
		RunningPlatform.start();
		Shell shell = new Shell();
		try {
			CheckOutRemoteFolderWizard wizard = new CheckOutRemoteFolderWizard();
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.create();
			CheckoutAsMainPage page = (CheckoutAsMainPage) wizard.getPages()[0];
			// The source is "Local:" followed by the temporary directory.
			page.setSourcePath("Local:" + remote);
			page.refreshSource();
			// With the default location, Finish is already possible.
			assertTrue(wizard.canFinish());

			Button useDefault = (Button) Dialogs.find(dialog.getShell(),
					c -> c instanceof Button && Messages.CheckoutAsMainPage_8.equals(((Button) c).getText()));
			useDefault.setSelection(false);
			// setSelection fires no event. Notifying runs the page's listener, which clears the
			// location.
			useDefault.notifyListeners(SWT.Selection, new Event());
			assertEquals("", page.locationCombo.getText());
			assertFalse(wizard.canFinish());

			// Only a location of its own turns Finish back on, and saveAndGetLocation returns it
			// as typed.
			page.locationCombo.setText(remote.resolve("copy").toString());
			assertTrue(wizard.canFinish());
			assertEquals(remote.resolve("copy").toString(), page.saveAndGetLocation());
		} finally {
			shell.dispose();
		}
	}
}
