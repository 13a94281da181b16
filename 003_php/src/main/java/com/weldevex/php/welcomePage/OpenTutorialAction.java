package com.weldevex.php.welcomePage;

import com.weldevex.php.ZendPHPIdePlugin;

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
 * Opens a tutorial page in the external browser when it is run from the intro.
 */
public class OpenTutorialAction extends Action implements IIntroAction {

    @Override
    public void run(IIntroSite site, Properties params) {
        // The "id" parameter becomes the page name in the URL. If it is absent, getProperty
        // returns null and String.format inserts the text "null".
        String id = params.getProperty("id"); //$NON-NLS-1$
        String url = String
                .format("http://files.vendor.example/help/product/content/%s.htm?zs", id); //$NON-NLS-1$
        IWebBrowser b;
        try {
            b = PlatformUI.getWorkbench().getBrowserSupport()
                    .getExternalBrowser();
            b.openURL(new URL(url));
        } catch (PartInitException | MalformedURLException e) {
            ZendPHPIdePlugin.log(e);
        }        
    }

}
