/*
 * Base for wizards that write a PHPUnit test file from generated text. The constructor makes the
 * subclass build its page and attaches a dialog-settings section; init stores the workbench and
 * selection. performFinish runs CreateFileOperation in the wizard container: it takes
 * getFileContent, rewrites line breaks to the project, instance or system separator, creates the
 * file in the page's source folder under the page's file name, and reformats it with the active
 * PHP formatter. openFile and revealResource let subclasses show the result, and runWithProgress
 * runs other work as a workspace operation.
 */
package com.weldevex.php.phpunit.ui.wizards;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.ui.Logger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.formatter.IContentFormatter;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.internal.ui.util.ExceptionHandler;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

public abstract class PHPUnitWizard extends PHPFileCreationWizard {

    /**
     * One section name serves every subclass, so all these wizards keep their settings together in
     * the plugin's dialog settings.
     */
    protected static final String DIALOG_SECTION_NAME = "PHPUnitWizards";
    private IWorkbench workbench;
    private IStructuredSelection selection;
    /**
     * Assigned by initPage; CreateFileOperation reads the source folder and file name from it, so
     * it must be set before performFinish.
     */
    protected PHPUnitWizardPage wizardPage;

    /**
     * Constructor.
     */
    public PHPUnitWizard() {
        super();
        // initPage runs from this base constructor, before any subclass field initializers have
        // run, so subclass fields it relies on are not yet set.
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
        // Wrapping makes the runnable a workspace operation; the workspace root as scheduling rule
        // holds the whole workspace while it runs.
        final WorkspaceModifyDelegatingOperation workspaceRunnable = new WorkspaceModifyDelegatingOperation(runnable);
        final ISchedulingRule rule = ResourcesPlugin.getWorkspace().getRoot();

        final IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
        try {
            // Runs on the UI thread with progress in the wizard container. Success returns true; a
            // failure shows an error dialog and cancellation returns false.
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
        IDialogSettings pluginSettings = PHPUnitPlugin.getDefault().getDialogSettings();
        IDialogSettings section = pluginSettings.getSection(DIALOG_SECTION_NAME);
        // The section is created on first use and added to the plugin settings, so later runs find
        // the same section.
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
        // Only files are opened. The editor opens via asyncExec after the current UI event; with
        // no active page or display nothing happens.
        if (resource.getType() == IResource.FILE) {
            final IWorkbenchPage page = PHPUnitPlugin.getActivePage();
            if (page != null) {
                Display display = Display.getDefault();
                if (display != null) {
                    display.asyncExec(new OpenEditorRunnable(this, page, resource));
                }
            }
        }
    }

    /*
     * (non-Javadoc) Method declared on IWizard.
     */
    public boolean performFinish() {
        IRunnableWithProgress op = new CreateFileOperation(this);
        try {
            // fork=true runs the operation off the UI thread and cancelable=false blocks
            // cancelling; true is returned only when it finishes without exception.
            getContainer().run(true, false, op);
        } catch (InterruptedException e) {
            // Do nothing
            return false;
        } catch (InvocationTargetException e) {
            // The message of the wrapped cause, such as a CoreException from file creation, is
            // what the user sees.
            Throwable realException = e.getTargetException();
            MessageDialog.openError(getShell(), PHPUnitMessages.PHPUnitWizard_Error_Title, realException.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Selects and reveals the newly added resource in the parent viewer.
     */
    protected void revealResource(IResource resource) {
        // Uses the workbench stored by init, so init must have run first.
        BasicNewResourceWizard.selectAndReveal(resource, workbench.getActiveWorkbenchWindow());
    }

    static class OpenEditorRunnable implements Runnable {
        final PHPUnitWizard wizard;

        private final IWorkbenchPage page;
        private final IResource resource;


        OpenEditorRunnable(PHPUnitWizard wizard, IWorkbenchPage page, IResource resource) {
            this.wizard = wizard;
            this.page = page;
            this.resource = resource;
        }

        public void run() {
            try {
                // The cast holds because openFile only queues IResource.FILE resources; an editor
                // that fails to open is logged, not shown.
                IDE.openEditor(page, (IFile) resource, true);
            } catch (PartInitException e) {
                PHPUnitPlugin.logError(e);
            }
        }
    }

    static class CreateFileOperation implements IRunnableWithProgress {
        final PHPUnitWizard wizard;

        CreateFileOperation(PHPUnitWizard wizard) {
            this.wizard = wizard;
        }

        public void run(IProgressMonitor monitor) throws InvocationTargetException {

            String newFileContents = wizard.getFileContent();
            IPreferencesService prefService = Platform.getPreferencesService();
            final IScopeContext projectScope = new ProjectScope(wizard.wizardPage.getSourceFolder().getProject());
            // The delimiter comes from the project preference, then the instance preference, then
            // the system property, so a project set to "\n" gets "\n" even where the system uses
            // "\r\n".
            String defaultLineDelimiter = prefService.getString(Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR, null, new IScopeContext[]{projectScope});
            if (defaultLineDelimiter == null) {
                defaultLineDelimiter = prefService.getString(Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR, null, new IScopeContext[]{new InstanceScope()});
            }
            if (defaultLineDelimiter == null) {
                defaultLineDelimiter = System.getProperty("line.separator");
            }

            // replace all line breaks by defaultLineDelimiter.
            newFileContents = newFileContents.replaceAll("(\n\r?|\r\n?)", defaultLineDelimiter);
            // The pattern above matches "\n", "\n\r", "\r\n" and a lone "\r" as one break each, so
            // "a\r\nb" becomes "a", the delimiter, then "b".
            try {
                // A CoreException is wrapped in InvocationTargetException so performFinish shows
                // its message; monitor.done runs whether or not creation succeeds.
                new FormattingFileCreator(this).createFile(wizard, wizard.wizardPage.getSourceFolder().getFullPath().toString(), wizard.wizardPage.getFileName(), monitor, newFileContents);
            } catch (CoreException e) {
                throw new InvocationTargetException(e);
            } finally {
                monitor.done();
            }
        }

        static class FormattingFileCreator extends PHPFileCreationWizard.FileCreator {
            final CreateFileOperation runner;

            FormattingFileCreator(CreateFileOperation runner) {
                this.runner = runner;
            }

            @Override
            protected void normalizeFile(IFile file) {
                // After the base normalization, the file is loaded as an editable structured
                // model, its whole document (offset 0 to its length) is formatted, and the model
                // is saved.
                super.normalizeFile(file);
                final IContentFormatter formatter = PHPUiPlugin.getDefault().getActiveFormatter();
                IStructuredModel model = null;

                try {
                    model = StructuredModelManager.getModelManager().getModelForEdit(file);
                    // Without a model the file stays unformatted.
                    if (model == null) return;
                    IStructuredDocument document = model.getStructuredDocument();
                    formatter.format(document, new Region(0, document.getLength()));
                    model.save();
                } catch (IOException e) {
                    Logger.logError(e);
                } catch (CoreException e) {
                    Logger.logError(e);
                } finally {
                    // Releasing in finally pairs the getModelForEdit call, so the model manager's
                    // edit reference is dropped even when formatting or saving fails.
                    if (model != null)
                        model.releaseFromEdit();
                }
            }

        }
    }
}
