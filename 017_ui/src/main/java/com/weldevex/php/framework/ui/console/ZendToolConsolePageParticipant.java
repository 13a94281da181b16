/*
 * Console page participant that adds a ConsoleRemoveAction to the "launchGroup" of the page's
 * toolbar when init runs and drops its reference on dispose. Its other callbacks do nothing, and
 * it offers no adapters.
 */
package com.weldevex.php.framework.ui.console;

import com.weldevex.php.framework.ui.actions.ConsoleRemoveAction;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsolePageParticipant;
import org.eclipse.ui.part.IPageBookViewPage;

public class ZendToolConsolePageParticipant
    implements IConsolePageParticipant
{

    private ConsoleRemoveAction removeAction;

    public ZendToolConsolePageParticipant()
    {
    }

    public void activated()
    {
    }

    public void deactivated()
    {
    }

    public void dispose()
    {
        removeAction = null;
    }

    public Object getAdapter(Class adapter)
    {
        return null;
    }

    public void init(IPageBookViewPage page, IConsole console)
    {
        removeAction = new ConsoleRemoveAction();
        IToolBarManager mgr = page.getSite().getActionBars().getToolBarManager();
        // The page's toolbar must already contain a group with the id "launchGroup" for the action
        // to be appended there.
        mgr.appendToGroup("launchGroup", removeAction);
    }
}
