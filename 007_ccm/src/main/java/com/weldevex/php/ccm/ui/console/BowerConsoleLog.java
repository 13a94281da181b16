/*
 * Writes log lines to one Eclipse message console that is created and registered with the console
 * manager on first use. getInstance builds the single logger under a lock and runs init before
 * storing it, so clear and log find the console and stream already set.
 */
package com.weldevex.php.ccm.ui.console;

import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.ui.MobileUI;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Log to Bower console
 *
 */
public class BowerConsoleLog implements ILogDevice {

    private MessageConsoleStream stream;
    private MessageConsole console;

    private static ILogDevice instance;

    private BowerConsoleLog() {
    }

    public static synchronized ILogDevice getInstance() {
        if (instance == null) {
            BowerConsoleLog console = new BowerConsoleLog();
            console.init();
            // Stored only after init, so callers never receive a logger without its console.
            instance = console;
        }

        return instance;
    }

    @Override
    public void clear() {
        console.clearConsole();
    }

    @Override
    public synchronized void log(String input) {
        // Activates the console on every message before printing the line.
        console.activate();
        stream.println(input);
    }

    private void init() {
        console = new MessageConsole("Bower Console", MobileUI.getImageDescriptor("icons/obj16/bower.png")); //$NON-NLS-1$
        ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { console });
        stream = console.newMessageStream();
    }
}
