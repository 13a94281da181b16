/*
 * Opens the workbench's external browser on a URL read from the UI message bundle. It does this
 * when the link is selected and does not read the dialog's state. A malformed URL or a browser
 * that cannot be opened is swallowed, so the click then does nothing.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.ui.PHPUIMessages;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

class BuySerialLinkListener extends SelectionAdapter {
    final SerialNumberDialog dialog;

    BuySerialLinkListener(SerialNumberDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void widgetSelected(SelectionEvent ev) {
        try {
            IWebBrowser browser;

            browser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
            // The URL is built on each click from the bundle text under this key.
            browser.openURL(new URL(PHPUIMessages.getString("SerialNumberDialog.7"))); //$NON-NLS-1$
        } catch (MalformedURLException e) {
            // ignored
        } catch (PartInitException e) {
            // ignored
        }

    }

}
