/*
 * Command handler that opens the serial number dialog over the active window. Unless the dialog is
 * cancelled, it checks the default license policy's status for the product version string. A
 * licensed status ends quietly; any other status, or an IOException while checking, shows an error
 * dialog. The handler is always enabled and handled, ignores listeners, and returns null on every
 * path.
 */
package com.weldevex.php.ui;

import com.weldevex.php.core.core.basic.LicenseUtil;
import com.weldevex.php.core.core.key.LicensePolicy;
import com.weldevex.php.core.core.key.LicenseStatus;
import com.weldevex.php.ui.core.dialogs.SerialNumberDialog;

import java.io.IOException;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class RegisterHandler implements IHandler {

	public void addHandlerListener(IHandlerListener arg0) {
	}

	public void dispose() {
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isHandled() {
		return true;
	}

	public void removeHandlerListener(IHandlerListener arg0) {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		
		final SerialNumberDialog dialog = new SerialNumberDialog(window.getShell());

		// Cancelling skips the license check entirely.
		if (dialog.open()== Window.CANCEL) {
			return null;
		}
		
		LicensePolicy licencsePolicy = LicensePolicy.getDefaultLicensePolicy();
		
		String displayName = LicenseUtil.getProductVersionAsString();
		
		try {
			LicenseStatus cls = licencsePolicy.getCurrentLicenseStatus(displayName);
			
			if (LicenseStatus.LICENSED == cls) {
				// OK no problems
				return null;
			}

			MessageDialog.openError(window.getShell(), PHPUIMessages.getString("RegisterAction.4"),
					PHPUIMessages.getString("RegisterAction.0"));//$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			// Read failures get their own title and message keys, separate from the unlicensed
			// case.
			MessageDialog.openError(window.getShell(), PHPUIMessages.getString("RegisterAction.7"),
					PHPUIMessages.getString("RegisterAction.2"));//$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return null;
	}
	
}
