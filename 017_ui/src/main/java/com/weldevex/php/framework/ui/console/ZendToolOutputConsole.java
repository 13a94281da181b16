package com.weldevex.php.framework.ui.console;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;

import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleListener;
import org.eclipse.ui.console.IOConsoleOutputStream;
import org.eclipse.ui.console.MessageConsole;
import org.weldevex.php.framework.console.ConsoleListeners;
import org.weldevex.php.framework.session.Session;

/**
 * The console of the ZF tool: the commands run, their output and their errors, each in the colour
 * that the preferences give, within the output limit and width that they set.
 */
public class ZendToolOutputConsole extends MessageConsole implements ConsoleListeners.Listener, IPropertyChangeListener {

    public static boolean toggleFlag;
    private final IOConsoleOutputStream commandStream;
    private final IOConsoleOutputStream messageStream;
    private final IOConsoleOutputStream errorStream;

    public ZendToolOutputConsole()
    {
        super("ZF Tool", FrameworkUiPlugin.getInstance().getImageRegistry().getDescriptor("ZF"));
        // Three streams of one console, each with its own colour. Each handler writes to one of
        // them.
        commandStream = newOutputStream();
        messageStream = newOutputStream();
        errorStream = newOutputStream();
        applyPreferences();
        FrameworkUiPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(this);
        ConsoleListeners.getInstance().addListener(this);
    }

    private void applyPreferences()
    {
        IPreferenceStore store = FrameworkUiPlugin.getInstance().getPreferenceStore();
        // Colours are set later, on the display thread. The limits and width below are set at
        // once, on the calling thread.
        FrameworkUiPlugin.getDisplay().asyncExec(() -> {
            commandStream.setColor(new Color(PreferenceConverter.getColor(store, "pc_command_color")));
            messageStream.setColor(new Color(PreferenceConverter.getColor(store, "pc_message_color")));
            errorStream.setColor(new Color(PreferenceConverter.getColor(store, "pc_error_color")));
        });
        if (store.getBoolean("pc_limit_output"))
        {
            int high = store.getInt("pc_high_water_mark");
            // Trims back to 1000 characters below the high mark, e.g. 80000 keeps 79000. A mark of
            // 1000 or less trims to empty.
            setWaterMarks(Math.max(high - 1000, 0), high);
        } else
        {
            // A low mark of -1 lifts the limit.
            setWaterMarks(-1, 0);
        }
        // -1 when wrapping is off, for no fixed width.
        setConsoleWidth(store.getBoolean("pc_wrap") ? store.getInt("pc_width") : -1);
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        // Any pc_ key reapplies every setting, not only the changed one.
        if (event.getProperty().startsWith("pc_"))
            applyPreferences();
    }

    private void print(IOConsoleOutputStream stream, String text, boolean show)
    {
        try
        {
            // Null text prints as "null". Each text ends with the platform line separator.
            stream.write(String.valueOf(text) + System.lineSeparator());
        }
        catch (IOException e)
        {
            FrameworkUiPlugin.getInstance().logStatus(IStatus.ERROR, e.getMessage(), null);
        }
        // Even after a failed write, the console is still shown when asked.
        if (show && FrameworkUiPlugin.getInstance().getPreferenceStore().getBoolean("pc_show_on_message"))
            FrameworkUiPlugin.getDisplay().asyncExec(ZendToolConsoleFactory::showConsole);
    }

    public void handleMessage(Session session, String message)
    {
        print(commandStream, message, true);
    }

    public void handleStatus(Session session, String message, IStatus status)
    {
        print(messageStream, message, true);
    }

    public void handleWarning(Session session, String message, IStatus status)
    {
        // Warnings share the error stream and its colour.
        print(errorStream, message, true);
    }

    /**
     * Shows the exception of a failed command, if it has one.
     */
    public void handleError(Session session, IStatus status, Exception e)
    {
        // A status without an exception prints nothing; the status itself is never printed.
        if (e != null)
            print(errorStream, e.toString(), true);
    }

    /**
     * Follows the console as it is taken out of the console view: when it is removed, whereupon the
     * console manager closes its streams, this listener goes too and a new console takes its place, so
     * that the console can be shown again from the console factory.
     */
    public static class MyLifecycle implements IConsoleListener
    {

        private final ZendToolOutputConsole console;

        public MyLifecycle(ZendToolOutputConsole console)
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
                // Matched by identity, so only this console's removal replaces it.
                if (c == console)
                {
                    // Removed first, so the replacement console's removal is left to its own
                    // listener.
                    ConsolePlugin.getDefault().getConsoleManager().removeConsoleListener(this);
                    FrameworkUiPlugin.getInstance().newOutputConsole();
                }
            }
        }
    }
}
