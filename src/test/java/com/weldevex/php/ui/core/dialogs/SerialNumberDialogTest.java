package com.weldevex.php.ui.core.dialogs;

import static com.weldevex.php.testing.Dialogs.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.weldevex.php.core.core.key.LicensePolicy;
import com.weldevex.php.core.core.key.LicenseStatus;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.ui.UnregisterLicenseHandler;

class SerialNumberDialogTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	/** OK waits for a key, and a key that is not valid is not registered: the dialog stays and says why. */
	@Test
	void registersOnlyAValidKey() throws Exception {
		Shell parent = new Shell(Display.getDefault());
		SerialNumberDialog dialog = new SerialNumberDialog(parent);
		// Without blocking, open() returns at once so the test can drive the shell on this thread.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			Button ok = (Button) find(dialog.getShell(),
					c -> c instanceof Button && IDialogConstants.OK_LABEL.equals(((Button) c).getText()));
			// OK starts disabled while the key field is empty.
			assertFalse(ok.isEnabled());
			Text key = (Text) find(dialog.getShell(), c -> c instanceof Text);
			key.setText("AAAA.BBBB");
			assertTrue(ok.isEnabled());
			// Firing Selection runs OK's listeners without a real click. The shell still being
			// open afterwards shows the key was refused.
			ok.notifyListeners(SWT.Selection, null);
			assertFalse(dialog.getShell().isDisposed());
			assertEquals(LicenseStatus.TRIAL, LicensePolicy.getDefaultLicensePolicy().getCurrentLicenseStatus("9.0"));
			assertFalse(new UnregisterLicenseHandler().isEnabled(), "nothing to unregister");
		} finally {
			// The dialog is closed before its parent is disposed, and both happen even when an
			// assertion fails.
			dialog.close();
			parent.dispose();
		}
	}
}
