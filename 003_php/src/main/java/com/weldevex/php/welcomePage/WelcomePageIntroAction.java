/*
 * Lets the intro open the welcome page by delegating to WelcomePageCommandHandler, which does the
 * work in a background job.
 */
package com.weldevex.php.welcomePage;

import java.util.Properties;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;

public class WelcomePageIntroAction extends Action implements IIntroAction
{

    @Override
    public void run( IIntroSite site, Properties params )
    {
        new WelcomePageCommandHandler().openWelcomePage();
    }
}
