/*
 * Toolbar action with the close icon that takes the Zend Tool console out of the console view by
 * calling ZendToolConsoleFactory.hideConsole.
 */
package com.weldevex.php.framework.ui.actions;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;
import com.weldevex.php.framework.ui.console.ZendToolConsoleFactory;
import com.weldevex.php.framework.ui.window.FloatingInputWindow;

import org.eclipse.jface.action.Action;

public class ConsoleRemoveAction extends Action
{

    public ConsoleRemoveAction()
    {
        super();
        boolean flag = ZendToolAction.toggleFlag;
        setText(Messages.getMessage("ConsoleRemoveAction.0"));
        setToolTipText(Messages.getMessage("ConsoleRemoveAction.1"));
        // Needs a started plug-in: getInstance is null otherwise, and FrameworkUiPlugin.initImages
        // is what registers the "CLOSE" descriptor.
        setImageDescriptor(FrameworkUiPlugin.getInstance().getImageRegistry().getDescriptor("CLOSE"));
        if (FloatingInputWindow.swapFlag != 0)
            ZendToolAction.toggleFlag = !flag;
    }

    public void run()
    {
        ZendToolConsoleFactory.hideConsole();
    }
}
