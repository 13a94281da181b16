/*
 * Opens the welcome page editor, either from a command through execute or directly through
 * openWelcomePage, which WelcomePageIntroAction also calls. openWelcomePage schedules a background
 * Job, and that Job hands the work to the UI thread with syncExec. On the UI thread it takes the
 * URL from WelcomeURLProvider, wraps it in a WelcomePageEditorInput and opens the editor.
 */
package com.weldevex.php.welcomePage;

import com.weldevex.php.ZendPHPIdePlugin;

import java.net.URL;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.weldevex.php.common.welcome.WelcomePageEditorInput;

public class WelcomePageCommandHandler extends AbstractHandler
{

    @Override
    public Object execute( ExecutionEvent event ) throws ExecutionException
    {
        openWelcomePage();
        return null;
    }

    void openWelcomePage()
    {
        // Scheduling returns at once, so the caller never waits for the editor to open.
        new Job(Messages.OpeningWelcomePage) {
            @Override
            public IStatus run(IProgressMonitor monitor) {
                // Workbench windows, pages and editors must be accessed on the UI thread, so the
                // work is run synchronously there.
                Display.getDefault().syncExec(new Runnable() {
                    @Override
                    public void run() {
                        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                        // With no active window or page, for example during startup or shutdown,
                        // the page is silently not opened.
                        if( window == null )
                        {
                            return;
                        }
                        IWorkbenchPage page = window.getActivePage();
                        if( page == null )
                        {
                            return;
                        }
                        try {
                            URL url = new WelcomeURLProvider().getURL();
                            IEditorInput editorInput = new WelcomePageEditorInput(FileLocator.toFileURL(url),
                                        16, "welcomeBrowser", "/directory.xml", true, //$NON-NLS-1$ //$NON-NLS-2$
                                        Messages.UpdatingZendStudio, false, false);
                            // MATCH_ID makes the workbench reuse an open editor with this id
                            // instead of opening a second welcome page.
                            page.openEditor(editorInput,
                                        "org.weldevex.customization.welcome.welcomePageEditor", true, IWorkbenchPage.MATCH_ID); //$NON-NLS-1$

                        }
                        catch (Exception e) {
                            ZendPHPIdePlugin .log(e);
                        }
                    }
                });
                // The job reports OK in every case because failures are already logged inside the
                // runnable.
                return Status.OK_STATUS;
            }
        }.schedule();
    }
}
