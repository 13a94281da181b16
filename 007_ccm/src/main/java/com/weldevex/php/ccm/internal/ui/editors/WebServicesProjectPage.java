/*
 * Property page that links the selected project to an Apigility-configured workspace project and,
 * on OK, rewrites the gatewayURL assignment in that project's www/js/my.js. createContents fills a
 * read-only combo from getPHPProjects and preselects the name stored in the project's persistent
 * property. Choosing an entry, either directly or after the link's RestfulApiWizard finishes, goes
 * through selectionChanged, which records the chosen project and marks the page dirty. performOk
 * acts only when that flag is set: it stores the name and schedules a background job that updates
 * the script.
 */
package com.weldevex.php.ccm.internal.ui.editors;

import com.weldevex.php.apigility.core.ApigilityUtils;
import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.internal.ui.wizards.RestfulApiWizard;
import com.weldevex.php.ccm.ui.MobileUI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.weldevex.php.common.core.utils.IOUtils;
import org.weldevex.php.zendserver.deployment.core.utils.DeploymentUtils;

/**
 * Project settings page for WebService projects
 */
public class WebServicesProjectPage extends PropertyPage implements IWorkbenchPropertyPage {

    private IProject selectedProject;
    private Composite composite;
    private Combo serversCombo;
    private Object phpServerSelectedObject = null;
    private String phpServerSelectedName = null;
    /**
     * Set by selectionChanged and cleared by performOk, so pressing OK without a new choice writes
     * nothing.
     */
    private boolean pageSettingsChanged;
    /**
     * Holds the workspace project named by the combo text, not a server object. performOk reads
     * its name only after selectionChanged has assigned it.
     */
    private IProject phpServer;

    public WebServicesProjectPage() {
        super();
    }

    @Override
    protected Control createContents(Composite parent) {
        // The cast expects the page element to be an IProject or an IScriptProject, which
        // getSelectedProject unwraps.
        selectedProject = (IProject) getSelectedProject();
        composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));

        Label linkedServer = new Label(composite, SWT.NONE);
        linkedServer.setText(Messages.ChooseWebServicesProject);
        serversCombo = new Combo(composite, SWT.READ_ONLY);
        // Kept as the list from before any wizard run, so the link handler can compare against it
        // to find a newly created project.
        String[] phpProjects = getPHPProjects();
        serversCombo.setItems(phpProjects);
        try {
            phpServerSelectedObject = selectedProject.getPersistentProperty(MobileCore.PHP_SERVER_PROP_KEY);
        } catch (CoreException e) {
            MobileUI.logError(e);
        }
        if (phpServerSelectedObject != null) {
            phpServerSelectedName = phpServerSelectedObject.toString();
            // If the stored name is no longer in the list, indexOf gives -1, which SWT's select
            // ignores, so the combo is left with no selection.
            serversCombo.select(serversCombo.indexOf(phpServerSelectedName));
        }

        serversCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                selectionChanged();
            }
        });

        Link wizardLink = new Link(composite, SWT.NONE);
        wizardLink.setText(Messages.WizardLinkText);
        wizardLink.setLayoutData(new GridData(SWT.FILL, -1, true, false, 2, 1));
        wizardLink.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                RestfulApiWizard wizard = new RestfulApiWizard();
                IWorkbench workbench = PlatformUI.getWorkbench();
                wizard.init(workbench, null);
                WizardDialog dialog = new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), wizard);
                if (dialog.open() == Window.OK){
                    String[] phpProjects2 = getPHPProjects();
                    serversCombo.setItems(phpProjects2);
                    // select the first project that was not in the list before the wizard ran
                    for(int i = 0; i < phpProjects2.length; i++){
                        // The loop relies on the old and new lists lining up index by index until
                        // the first new name. For example, old [a, c] and new [a, b, c] first
                        // differ at index 1, so b is selected.
                        if (i < phpProjects.length && phpProjects[i].equals(phpProjects2[i])){
                            continue;
                        }
                        serversCombo.select(serversCombo.indexOf(phpProjects2[i]));
                        break;
                    }
                    composite.update();
                    // Marks the page dirty so that OK links the project picked after the wizard.
                    selectionChanged();
                }
            }
        });

        return composite;
    }

    @Override
    public boolean performOk() {
        if(pageSettingsChanged){
            // Cleared first so a later OK without a new selection does not repeat the work.
            pageSettingsChanged = false;

            try {
                // The name is stored before the job is scheduled. A failure here is only logged,
                // and the job still runs.
                selectedProject.setPersistentProperty(MobileCore.PHP_SERVER_PROP_KEY, phpServer.getName());
            } catch (CoreException e) {
                MobileUI.logError(e);
            }

            // Runs in the background, so performOk returns true before my.js has changed.
            Job j = new Job("Updating my.js"){ //$NON-NLS-1$
                @Override
                protected IStatus run(IProgressMonitor monitor) {
                    try {
                        // A URL kept in the deployment preferences under the project name wins.
                        // Otherwise the default server's base URL is used, followed by "/" and the
                        // project name; for example, base B and project api give B/api.
                        String gatewayURL = DeploymentUtils.getURLFromPreferences(phpServer.getName());
                        if (gatewayURL == null) {
                            final Server server = ServersManager.getDefaultServer(phpServer);
                            if (server != null) {
                                gatewayURL = server.getBaseURL() + "/" + phpServer.getName(); //$NON-NLS-1$
                            }
                        }
                        if (gatewayURL == null) {
                            // With neither source available there is nothing to write, and my.js
                            // is left untouched.
                            return Status.OK_STATUS;
                        }
                        IFile myJS = selectedProject.getFile("www/js/my.js"); //$NON-NLS-1$
                        String currContent = IOUtils.read(myJS);
                        // Only the first "var gatewayURL = ...;" is replaced, and the match stays
                        // within one line because . does not cross line breaks. The new value is
                        // wrapped in single quotes.
                        currContent = currContent.replaceFirst("var\\s+gatewayURL\\s*=\\s*(.*);", //$NON-NLS-1$
                                            "var gatewayURL = '" + gatewayURL + "';"); //$NON-NLS-1$ //$NON-NLS-2$
                        // Written back as UTF-8 with force and keep-history set. IO and core
                        // errors are logged, and the job still reports OK.
                        myJS.setContents(new ByteArrayInputStream(currContent.getBytes("UTF-8")), true, true, monitor); //$NON-NLS-1$
                    } catch (IOException e) {
                        MobileUI.logError(e);
                    } catch (CoreException e) {
                        MobileUI.logError(e);
                    }
                    return Status.OK_STATUS;
                }
            };
            j.schedule();
        }
        return true;
    }

    private void selectionChanged() {
        // getProject returns a handle for any name, so no check is made here that the project
        // exists.
        phpServer = ResourcesPlugin.getWorkspace().getRoot().getProject(serversCombo.getText());
        pageSettingsChanged = true;
    }

    public static String[] getPHPProjects(){
        // Collects the names of workspace projects that ApigilityUtils reports as configured, in
        // the order getProjects returns them, and gives an empty array when none qualify. It is
        // static, and the wizard link calls it again to re-scan after a project is created.
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        List<String> projectNames = new ArrayList<String>(projects.length);
        for (IProject project : projects) {
            if (ApigilityUtils.isConfigured(project)) {
                projectNames.add(project.getName());
            }
        }
        return projectNames.toArray(new String[projectNames.size()]);
    }

    protected Object getSelectedProject() {
        // A script project element is unwrapped to its IProject, and any other element is returned
        // unchanged.
        Object item = getElement();
        if (item instanceof IScriptProject) {
            item = ((IScriptProject) item).getProject();
        }
        return item;
    }

}
