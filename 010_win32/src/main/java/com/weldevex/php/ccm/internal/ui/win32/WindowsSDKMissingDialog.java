package com.weldevex.php.ccm.internal.ui.win32;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Tells that a Windows Phone launch cannot run because MSBuild of the Windows Phone SDK is not
 * found.
 */
public class WindowsSDKMissingDialog extends MessageDialog {

	/**
	 * The launch tab's missing-SDK text, with a single OK button; index 0 is the default.
	 */
	public WindowsSDKMissingDialog(Shell parentShell) {
		super(parentShell, Messages.WPLaunchShortcut_WPErrorMessageTitle, null, Messages.WPGeneralTab_SDKMissingError,
				ERROR, new String[] { IDialogConstants.OK_LABEL }, 0);
	}
}
