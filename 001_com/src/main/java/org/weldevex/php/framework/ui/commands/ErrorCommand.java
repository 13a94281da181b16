/*
 * Fallback for input the factory cannot route: it echoes the arguments and returns the plugin's
 * "Unsupported command" status without doing anything else.
 */
package org.weldevex.php.framework.ui.commands;

import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.session.Command;
import org.weldevex.php.framework.session.Session;

/**
 * Error command.
 */
public class ErrorCommand extends Command
{

    /**
     * Constructor
     * 
     * @param arguments
     */
    public ErrorCommand(String[] arguments) {
        super(arguments);
    }

    protected String buildCommand(Session connection, IProgressMonitor monitor) {
        // Arrays.toString yields "null" for the null array that the factory passes on empty input,
        // so echoing does not throw.
        return Arrays.toString(getArguments());
    }

    protected IStatus runCommand(Session connection, IProgressMonitor monitor) {
        return ZendFrameworkPlugin.createStatus("Unsupported command"); //$NON-NLS-1$
    }
}
