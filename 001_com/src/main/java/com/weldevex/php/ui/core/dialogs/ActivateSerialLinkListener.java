package com.weldevex.php.ui.core.dialogs;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

class ActivateSerialLinkListener extends SelectionAdapter {
    final SerialNumberDialog dialog;

    ActivateSerialLinkListener(SerialNumberDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void widgetSelected(SelectionEvent ev) {
        try {
            // The serial number becomes the serial query value. A malformed URL or a browser that
            // cannot open is ignored, so the click then does nothing.
            URL activationPageURL = new URL(
                    new StringBuilder("http://www.vendor.example/store/snactivate.php?serial=")
                            .append(dialog.getSerialNumber()).toString()); //$NON-NLS-1$
            IWebBrowser browser;

            browser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
            browser.openURL(activationPageURL);

        } catch (MalformedURLException e) {
            // ignored
        } catch (PartInitException e) {
            // ignored
        }
    }
}
