/*
 * Adds the plug-in's Zend Tool output console to the workbench console manager and shows it, or
 * removes it. showConsole registers the console only when the manager does not already hold that
 * same instance, then brings it forward. hideConsole registers a ZendToolOutputConsole.MyLifecycle
 * listener and then removes the console. Both methods do nothing when the plug-in has no console.
 */
package com.weldevex.php.framework.ui.console;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleFactory;
import org.eclipse.ui.console.IConsoleManager;

public class ZendToolConsoleFactory
    implements IConsoleFactory
{

    public ZendToolConsoleFactory()
    {
    }

    /**
     * Called from the console view's open-console menu, as IConsoleFactory requires.
     */
    public void openConsole()
    {
        showConsole();
    }

    public static void showConsole()
    {
        boolean flag = ZendToolOutputConsole.toggleFlag;
        ZendToolOutputConsole myConsole = FrameworkUiPlugin.getInstance().getOutputConsole();
        if (myConsole != null)
        {
            IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
            IConsole existing[] = manager.getConsoles();
            boolean found = false;
            for (int i = 0; flag || i < existing.length; i++)
            {
                flag = false;
                // Identity comparison, so a console that replaced an earlier one through
                // newOutputConsole is not mistaken for it and gets added.
                if (myConsole == existing[i])
                    found = true;
            }

            // Keeps the same console from being registered with the manager twice.
            if (!found)
                manager.addConsoles(new IConsole[] {
                    myConsole
                });
            manager.showConsoleView(myConsole);
        }
    }

    /**
     * A lifecycle listener follows the console out, so that a new one takes its place.
     */
    public static void hideConsole()
    {
        IConsoleManager consoleManager = ConsolePlugin.getDefault().getConsoleManager();
        ZendToolOutputConsole myConsole = FrameworkUiPlugin.getInstance().getOutputConsole();
        if (myConsole != null)
        {
            // The listener is registered before removeConsoles, so it is already listening when
            // the removal is reported.
            consoleManager.addConsoleListener(new ZendToolOutputConsole.MyLifecycle(myConsole));
            consoleManager.removeConsoles(new IConsole[] {
                myConsole
            });
        }
    }
}
