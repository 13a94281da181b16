/*
 * Implements the shell's cd command. It strips the two-letter keyword from the single raw command
 * line and resolves the rest in one of two ways: ".." or "/" go to the workspace root, and any
 * other name must match an open, accessible workspace project that the plugin recognizes as a
 * framework project. On success it asks the session to connect to that resource's location URI,
 * which later commands read back through the session's getUri. On failure it reports an ERROR
 * status and leaves the session's context unchanged.
 */
package org.weldevex.php.framework.ui.commands;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.session.Command;
import org.weldevex.php.framework.session.Session;

/**
 * Change directory command
 */
public class ChangeDirectoryCommand extends Command
{

    /**
     * Command's keyword
     */
    public static final String CD_KEYWORD = "cd"; //$NON-NLS-1$

    /**
     * Constructor
     * 
     * @param arguments
     */
    public ChangeDirectoryCommand(String[] arguments) {
        super(arguments);
    }

    protected String buildCommand(Session session, IProgressMonitor monitor) {
        // Echo text for the session is the raw line, or empty when no arguments were given.
        return getArguments().length > 0 ? getArguments()[0] : ""; //$NON-NLS-1$
    }

    protected IStatus runCommand(Session session, IProgressMonitor monitor) {
        int counter = ZendToolCommand.counter;
        monitor.beginTask("changing path", 2); //$NON-NLS-1$
        // Only a single argument that begins with "cd" passes; extra array elements are rejected
        // with an exception rather than a status.
        if (!hasValidArguments(getArguments())) {
            throw new IllegalArgumentException(
                    "Number of arguments exeeds its limitation: " + //$NON-NLS-1$
                            getArguments().length);
        }
        String argument = getArguments()[0];
        // Drops the two letters of the keyword, so "cd  myapp" gives "myapp"; a bare "cd" gives an
        // empty path and is reported as an error below.
        String path = argument.substring(2).trim();
        // A name that resolves to nothing ends here with an ERROR status, including a closed
        // project or one that is not a framework project.
        if (path == null || path.length() == 0
                || null == resolveResource(path)) {
            String msg = NLS.bind(
                    "Error resolving path: {0}, specify an existing ZF project.", //$NON-NLS-1$
                    getArguments()[0].toString());
            Status status = new Status(IStatus.ERROR, "org.weldevex.php.framework", msg); //$NON-NLS-1$
            reportStatus(session, status, msg);
            return status;
        }
        monitor.worked(1);
        IResource target = resolveResource(path);
        printMessage(session, NLS.bind("cd {0}", target.getFullPath())); //$NON-NLS-1$
        // Switches the session's working directory; SequentialSession refuses only a null URI.
        IStatus status = session.connect(target.getLocationURI());
        if (status.isOK()) {
            reportOutput(session, status, NLS.bind(
                    "context was set to {0}", //$NON-NLS-1$
                    target.getFullPath()));
            if (counter == 0) {
                return status;
            }
            ZendFrameworkPlugin.counter++;
        }
        reportStatus(session, status, status.getMessage());
        return status;
    }

    /**
     * Returns the workspace root for the special names. Otherwise it returns the project of
     * exactly that name, but only if it exists, is open and passes the framework check. Any
     * exception during the lookup becomes null, so callers treat the name as unresolvable.
     */
    private IResource resolveResource(String path) {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        if (isSpecialDirectory(path)) {
            return root;
        }
        try {
            IProject project = root.getProject(path);
            if (project != null && project.exists() && project.isAccessible()) {
                if (ZendFrameworkPlugin.isFrameworkProject(project)) {
                    return project;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both names map to the workspace root, so there is no relative navigation from one project to
     * another.
     */
    private boolean isSpecialDirectory(String path) {
        if ("..".equals(path) || "/".equals(path)) { //$NON-NLS-1$ //$NON-NLS-2$
            return true;
        }
        return false;
    }

    private boolean hasValidArguments(String[] args) {
        if (args.length == 1 && args[0].startsWith(CD_KEYWORD)) {
            return true;
        }
        return false;
    }
}
