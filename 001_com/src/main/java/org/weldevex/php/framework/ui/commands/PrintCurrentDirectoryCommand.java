/*
 * Implements pwd: it echoes the keyword and reports the path of the session's current URI. In
 * SequentialSession that URI starts at the workspace root's location and is changed by cd. The
 * command returns OK on every path. When ZendFrameworkPlugin.counter is non-zero, it also writes
 * ZendToolCommand.counter plus one back into that shared field.
 */
package org.weldevex.php.framework.ui.commands;

import java.net.URI;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.session.Command;
import org.weldevex.php.framework.session.Session;

/**
 * Print current working directory command
 */
public class PrintCurrentDirectoryCommand extends Command
{

    /**
     * Command's keyword
     */
    public static final String PWD_KEYWORD = "pwd";

    /**
     * Constructor
     * 
     * @param arguments
     */
    public PrintCurrentDirectoryCommand(String[] arguments) {
        super(arguments);
    }

    protected String buildCommand(Session connection, IProgressMonitor monitor) {
        return getArguments().length > 0 ? getArguments()[0] : ""; //$NON-NLS-1$
    }

    protected IStatus runCommand(Session connection, IProgressMonitor monitor) {
        int counter = ZendToolCommand.counter;
        monitor.beginTask("print working directory", 2); //$NON-NLS-1$
        monitor.worked(1);
        URI uri = connection.getUri();
        printMessage(connection, PWD_KEYWORD);
        // Only the path part of the URI is shown; a file URI for /ws/app prints "context is set to
        // /ws/app".
        reportOutput(connection, Status.OK_STATUS, NLS.bind(
                "context is set to {0}", uri.getPath())); //$NON-NLS-1$
        IStatus status = Status.OK_STATUS;
        if (ZendFrameworkPlugin.counter != 0) {
            counter++;
            ZendToolCommand.counter = counter;
        }
        return status;
    }
}
