package com.weldevex.php.welcomePage;

import com.weldevex.php.ZendPHPIdePlugin;
import com.weldevex.php.ui.ZendPhpUiPlugin;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.weldevex.php.common.welcome.IWelcomeURLProvider;

/**
 * Supplies the welcome page location from the UI plugin bundle and the discovery file path it
 * uses.
 */
public class WelcomeURLProvider implements IWelcomeURLProvider
{
    @Override
    public URL getURL()
    {
        try {
            URL url = FileLocator.find(ZendPhpUiPlugin.getDefault().getBundle(), new Path("/resources/welcome/index-zend-studio-10-welcome-page.html"), null); //$NON-NLS-1$
            // Converts the bundle entry to a file: URL so the browser can load it and its relative
            // resources.
            return FileLocator.toFileURL(url);
        }
        catch (Exception e) {
            // On failure the error is logged and null is returned, so callers must handle a null
            // URL.
            ZendPHPIdePlugin.log(e);
        }

        return null;
    }

    @Override
    public String getDiscoveryFile()
    {
        // The same path is passed to WelcomePageEditorInput in WelcomePageCommandHandler.
        return "/directory.xml"; //$NON-NLS-1$
    }
}
