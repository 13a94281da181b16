package com.weldevex.php.ui;

import com.weldevex.php.core.core.basic.LicenseUtil;
import com.weldevex.php.core.core.key.LicensePolicy;
import com.weldevex.php.core.core.key.LicenseStatus;

import java.io.IOException;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Handler for reset license action.
 */
public class UnregisterLicenseHandler implements IHandler {

	private static final String browserId = "PurchaseLicenseHandler.Browser"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#addHandlerListener(org.eclipse.core.commands.IHandlerListener)
	 */
	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#dispose()
	 */
	public void dispose() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent e) throws ExecutionException {
		try {
			// Nothing changes unless the user confirms.
			if (MessageDialog.openConfirm(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
					PHPUIMessages.getString("UnregisterLicenseHandler_0"), //$NON-NLS-1$
					PHPUIMessages.getString("UnregisterLicenseHandler_1"))) { //$NON-NLS-1$
				String versionAsString = LicenseUtil.getProductVersionAsString();
				LicensePolicy lp = LicensePolicy.getDefaultLicensePolicy();
				LicenseStatus status;
				try {
					status = lp.getCurrentLicenseStatus(versionAsString);
				} catch (IOException ignore) {
					// A status that cannot be read aborts without a message, returning
					// CANCEL_STATUS where other paths return null.
					return Status.CANCEL_STATUS;
				}
				// Only an active license is unregistered, and the workbench is then restarted.
				if (status == LicenseStatus.LICENSED) {
					lp.unregisterLicense(versionAsString);
					PlatformUI.getWorkbench().restart();
				}
			}
		} catch (Exception ex) {
			// Any other failure is logged and not rethrown, so the command never reports an error
			// to its caller.
			ZendPhpUiPlugin.logError(ex);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#isEnabled()
	 */
	public boolean isEnabled() {
		// Reads the license status on every enablement query. A read failure disables the command.
		LicensePolicy lp = LicensePolicy.getDefaultLicensePolicy();
		LicenseStatus status;
		try {
			status = lp.getCurrentLicenseStatus(LicenseUtil.getProductVersionAsString());
			if (status == LicenseStatus.LICENSED) {
				return true;
			}
		} catch (IOException ignore) {
			return false;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#isHandled()
	 */
	public boolean isHandled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#removeHandlerListener(org.eclipse.core.commands.IHandlerListener)
	 */
	public void removeHandlerListener(IHandlerListener handlerListener) {
	}
}
