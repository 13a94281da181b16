package com.weldevex.php.welcomePage;

import com.weldevex.php.ZendPHPIdePlugin;
import com.weldevex.verifier.utils.ProductInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;

/**
 * Opens a product information page in the external system browser when it is run from the intro.
 */
public class OpenWhatsNewAction extends Action implements IIntroAction {

    @Override
    public void run(IIntroSite site, Properties params) {
        // Beta builds get the early-access page, and release builds get the what's-new page.
        String url = ProductInfo.isBeta() ? "http://www.vendor.example/en/products/ide/ide-early-access"
            : "http://www.vendor.example/en/products/ide/ide-whats-new";
        IWebBrowser b;
        try {
            b = PlatformUI.getWorkbench().getBrowserSupport()
                    .getExternalBrowser();
            b.openURL(new URL(url));
        } catch (PartInitException | MalformedURLException e) {
            // Browser or URL failures are logged instead of being passed back to the intro
            // framework.
            ZendPHPIdePlugin.log(e);
        }
    }

}
