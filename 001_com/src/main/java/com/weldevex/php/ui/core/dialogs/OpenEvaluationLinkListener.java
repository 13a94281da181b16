/*
 * On link selection, opens the workbench's external browser at a URL read from the UI message
 * bundle: key EvaluationDialog.5 when LicenseUtil.isSystem5() holds, EvaluationDialog.4 otherwise.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.core.core.basic.LicenseUtil;
import com.weldevex.php.ui.PHPUIMessages;

import java.net.URL;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

class OpenEvaluationLinkListener extends SelectionAdapter {

	final EvaluationDialog owner;

	OpenEvaluationLinkListener(EvaluationDialog owner) {
		this.owner = owner;
	}

	public void widgetSelected(final SelectionEvent e) {
		try {
			IWebBrowser browser = PlatformUI.getWorkbench()
					.getBrowserSupport().getExternalBrowser();
			String url = LicenseUtil.isSystem5() ? PHPUIMessages
					.getString("EvaluationDialog.5")
					: PHPUIMessages
							.getString("EvaluationDialog.4");

			// A MalformedURLException or browser error raised here is caught below with no further
			// action.
			browser.openURL(new URL(url));
		} catch (Exception ex) {
		}
	}
}
