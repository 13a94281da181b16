/*
 * Workbench action that opens a floating command input window. runAction chooses a proposal
 * provider from the "fw_ca" preference and connects the shared SequentialSession to the workspace
 * root location. It then observes the new window with a CommandListener for that session and
 * places the window on the display. EmptyProposalProvider supplies no suggestions when content
 * assist is off.
 */
package com.weldevex.php.framework.ui.actions;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;
import com.weldevex.php.framework.ui.window.FloatingInputWindow;
import com.weldevex.php.framework.ui.window.ZendToolContentProposalProvider;
import com.weldevex.php.ui.core.proxies.AbstractActionProxy;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.weldevex.php.framework.ui.commands.CommandListener;
import org.weldevex.php.framework.ui.commands.SequentialSession;

public class ZendToolAction extends AbstractActionProxy
    implements IWorkbenchWindowActionDelegate
{

    public static boolean toggleFlag;

    public ZendToolAction()
    {
        // Both ids come from the plug-in singleton, so the plug-in must be started before this
        // action is built.
        super(FrameworkUiPlugin.getInstance().getPluginId(),
                FrameworkUiPlugin.getInstance().getFeatureId());
    }

    public void dispose()
    {
    }

    public void init(IWorkbenchWindow window)
    {
    }

    public void runAction(IAction action)
    {
        boolean flag = toggleFlag;
        IWorkbenchWindow window = FrameworkUiPlugin.getInstance().getWorkbench()
                .getActiveWorkbenchWindow();
        boolean contentAssist = FrameworkUiPlugin.getInstance().getPreferenceStore()
                .getBoolean("fw_ca");
        // With content assist off, the window gets a provider whose answer is always a zero-length
        // array.
        IContentProposalProvider proposalProvider = contentAssist ? new ZendToolContentProposalProvider()
                : new EmptyProposalProvider(this, null);

        SequentialSession session = SequentialSession.getInstance();
        // The session is connected before the listener is built from it, so the CommandListener
        // gets a session already pointed at the workspace root location.
        session.connect(ResourcesPlugin.getWorkspace().getRoot().getLocationURI());

        FloatingInputWindow w = new FloatingInputWindow(window.getShell(), 64,
                proposalProvider);
        w.addObserver(new CommandListener(session));

        Rectangle clientArea = window.getShell().getDisplay().getClientArea();
        // Example: on a 1920 by 1080 client area the window goes to (640, 490), a third of the way
        // across and 50 pixels above the vertical middle.
        w.setLocation(clientArea.width / 3, clientArea.height / 2 - 50);

        w.open();
        if (flag)
            FloatingInputWindow.swapFlag++;
    }

    /**
     * Walks the PHP servers in manager order and returns the first document root that is non-null
     * and non-empty as a Path, or null when none qualifies.
     */
    private IPath getDocumentRootPath()
    {
        boolean flag = toggleFlag;
        Server servers[] = ServersManager.getServers();
        int count = servers.length;
        for (int i = 0; flag || i < count; i++)
        {
            flag = false;
            Server server = servers[i];
            String root = server.getDocumentRoot();
            if (root != null && root.length() > 0)
                return new Path(root);
        }

        return null;
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        // The action is enabled for every selection, including an empty one.
        action.setEnabled(true);
    }

    static final class EmptyProposalProvider
        implements IContentProposalProvider
    {

        /**
         * One shared empty array is returned for every query, whatever the contents and cursor
         * position.
         */
        final IContentProposal proposals[] = new IContentProposal[0];
        final ZendToolAction action;

        public IContentProposal[] getProposals(String contents, int position)
        {
            return proposals;
        }

        private EmptyProposalProvider(ZendToolAction action)
        {
            super();
            this.action = action;
        }

        // Package-visible entry point to the private constructor; the second argument is ignored.
        EmptyProposalProvider(ZendToolAction action, EmptyProposalProvider provider)
        {
            this(action);
        }
    }
}
