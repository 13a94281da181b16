package com.weldevex.php.phpunit.ui.wizards;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.ui.util.ExceptionHandler;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public abstract class PHPUnitWizard extends PHPFileCreationWizard {

    protected static final String DIALOG_SECTION_NAME = "PHPUnitWizards";
    private IWorkbench workbench;
    private IStructuredSelection selection;
    protected PHPUnitWizardPage wizardPage;

    /**
     * Constructor.
     */
    public PHPUnitWizard() {
        super();
        // The page is built during construction, so subclasses must not depend in initPage on
        // fields set by init().
        initPage();
        initDialogSettings();
    }

    /*
     * @see IWizard#addPages
     */
    public abstract void addPages();

    /**
     * Runs the given runnable as a workspace operation in the UI thread.
     * 
     * @param runnable
     * @return true if the runnable completed without error
     */
    protected boolean runWithProgress(IRunnableWithProgress runnable) {
        final WorkspaceModifyDelegatingOperation workspaceRunnable = new WorkspaceModifyDelegatingOperation(runnable);
        // Locking the workspace root blocks all other workspace changes while the runnable runs.
        final ISchedulingRule rule = ResourcesPlugin.getWorkspace().getRoot();

        final IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
        try {
            // The runnable runs on the UI thread; a failure is reported to the user, while a
            // cancel only returns false.
            progressService.runInUI(getContainer(), workspaceRunnable, rule);
            return true;
        } catch (InvocationTargetException e) {
            ExceptionHandler.handle(e, getShell(), PHPUnitMessages.PHPUnitWizard_Title, PHPUnitMessages.PHPUnitWizard_Error);
        } catch (InterruptedException e) {
            return false;
        }
        return false;
    }

    /**
     * Returns the content of the file to create.
     */
    abstract String getFileContent();

    public IStructuredSelection getSelection() {
        return selection;
    }

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        this.selection = selection;
    }

    /**
     * Sets-up dialog section.
     */
    protected void initDialogSettings() {
        // Settings are shared by all PHPUnit wizards through one named section, which is created
        // the first time it is needed.
        IDialogSettings pluginSettings = PHPUnitPlugin.getDefault().getDialogSettings();
        IDialogSettings section = pluginSettings.getSection(DIALOG_SECTION_NAME);
        if (section == null) {
            section = new DialogSettings(DIALOG_SECTION_NAME);
            pluginSettings.addSection(section);
        }
        setDialogSettings(section);
    }

    /**
     * Initializes wizard page.
     * 
     * Should be overridden in subclasses.
     * 
     * @see {@link PHPUnitWizardPage}
     */
    protected abstract void initPage();

    /**
     * Opens specified resource in editor.
     * 
     * @param resource Resource to open.
     */
    protected void openFile(final IResource resource) {
        if (resource.getType() == IResource.FILE) {
            final IWorkbenchPage page = PHPUnitPlugin.getActivePage();
            if (page != null) {
                Display display = Display.getDefault();
                if (display != null) {
                    // The editor opens asynchronously, so it comes up after the wizard has
                    // finished; non-file resources are ignored.
                    display.asyncExec(new PHPUnitWizard$1(this, page, resource));
                }
            }
        }
    }

    /*
     * (non-Javadoc) Method declared on IWizard.
     */
    public boolean performFinish() {
        IRunnableWithProgress op = new PHPUnitWizard$2(this);
        try {
            // Forked and not cancelable: once started, file creation cannot be stopped from the
            // dialog.
            getContainer().run(true, false, op);
        } catch (InterruptedException e) {
            // Do nothing
            return false;
        } catch (InvocationTargetException e) {
            Throwable realException = e.getTargetException();
            // The wrapped cause's message is shown and the wizard stays open because false is
            // returned.
            MessageDialog.openError(getShell(), PHPUnitMessages.PHPUnitWizard_Error_Title, realException.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Selects and reveals the newly added resource in the parent viewer.
     */
    protected void revealResource(IResource resource) {
        // Relies on init() having been called; otherwise workbench is null.
        BasicNewResourceWizard.selectAndReveal(resource, workbench.getActiveWorkbenchWindow());
    }
}
