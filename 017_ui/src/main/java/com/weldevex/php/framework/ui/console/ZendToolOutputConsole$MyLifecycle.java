package com.weldevex.php.framework.ui.console;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleListener;

/**
 * Follows the console as it is taken out of the console view: when it is removed, whereupon the
 * console manager closes its streams, this listener goes too and a new console takes its place, so
 * that the console can be shown again from the console factory.
 */
public class ZendToolOutputConsole$MyLifecycle implements IConsoleListener
{

    private final ZendToolOutputConsole console;

    public ZendToolOutputConsole$MyLifecycle(ZendToolOutputConsole console)
    {
        this.console = console;
    }

    public void consolesAdded(IConsole consoles[])
    {
    }

    public void consolesRemoved(IConsole consoles[])
    {
        for (IConsole c : consoles)
        {
            if (c == console)
            {
                ConsolePlugin.getDefault().getConsoleManager().removeConsoleListener(this);
                FrameworkUiPlugin.getInstance().newOutputConsole();
            }
        }
    }
}
