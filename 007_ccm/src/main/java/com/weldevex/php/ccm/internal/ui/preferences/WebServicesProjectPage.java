/*
 * Provides a project property page that links the project to another workspace project that
 * ApigilityUtils reports as configured. A read-only combo lists those projects and preselects the
 * name stored in the project's persistent property. Choosing an entry, or creating one through the
 * RESTful API wizard link, records the choice through selectionChanged. performOk saves the name
 * and schedules a job that rewrites the gatewayURL assignment in www/js/my.js.
 */
package com.weldevex.php.ccm.internal.ui.preferences;

import com.weldevex.php.apigility.core.ApigilityUtils;
import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.internal.ui.wizards.RestfulApiWizard;
import com.weldevex.php.ccm.ui.MobileUI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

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

public class WebServicesProjectPage extends PropertyPage implements
		IWorkbenchPropertyPage {

	/**
	 * Project this page edits, resolved from getElement and cast to IProject.
	 */
	private IProject selectedProject;
	private Composite composite;
	private Combo serversCombo;
	private Object phpServerSelectedObject = null;
	private String phpServerSelectedName = null;
	/**
	 * Set only by selectionChanged and cleared by performOk, so OK without a new pick changes
	 * nothing.
	 */
	private boolean pageSettingsChanged;

	/**
	 * Chosen linked project, set by selectionChanged and read by performOk and its job.
	 */
	private IProject phpServer;

	@Override
	protected Control createContents(Composite parent) {
		selectedProject = (IProject) getSelectedProject();
		// Create "Web Services project" group
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		// Linked Web Services project:
		Label linkedServer = new Label(composite, SWT.NONE);
		linkedServer.setText(Messages.ChooseWebServicesProject);

		serversCombo = new Combo(composite, SWT.READ_ONLY);
		// Kept as a snapshot so the wizard handler can detect which project was added.
		final String[] phpProjects = getPHPProjects();
		serversCombo.setItems(phpProjects);

		try {
			phpServerSelectedObject = selectedProject
					.getPersistentProperty(MobileCore.PHP_SERVER_PROP_KEY);
		} catch (CoreException e) {
			MobileUI.logError(e);
		}
		if (phpServerSelectedObject != null) {
			phpServerSelectedName = phpServerSelectedObject.toString();
			// SWT ignores out-of-range indices, so a stored name missing from the list (indexOf
			// -1) leaves nothing selected.
			serversCombo.select(serversCombo.indexOf(phpServerSelectedName));
		}

		// Add listeners
		serversCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectionChanged();
			}
		});

		Link wizardLink = new Link(composite, SWT.NONE);
		wizardLink.setText(Messages.WizardLinkText);
		wizardLink.setLayoutData(new GridData(SWT.FILL,
				-1, true, false, 2, 1));
		wizardLink.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				RestfulApiWizard wizard = new RestfulApiWizard();
				IWorkbench workbench = PlatformUI.getWorkbench();
				wizard.init(workbench, null);
				WizardDialog dialog = new WizardDialog(workbench
						.getActiveWorkbenchWindow().getShell(), wizard);
				int res = dialog.open();
				if (res == Window.OK) {
					final String[] items = getPHPProjects();
					serversCombo.setItems(items);
					// Selects the first entry that differs from the snapshot, taken to be the new
					// project; for example, before [a, c] and after [a, b, c], i=1 selects b. If
					// the lists match, nothing is selected.
					for (int i = 0; i < items.length; i++) {
						if (i >= phpProjects.length
								|| !phpProjects[i].equals(items[i])) {
							serversCombo.select(serversCombo.indexOf(items[i]));
							break;
						}
					}
					composite.update();
					// Records the wizard's project as if the user had chosen it, marking the page
					// changed.
					selectionChanged();
				}
			}
		});

		return composite;
	}

	public boolean performOk() {
		if (pageSettingsChanged) {
			// Cleared before the work, so a later OK without a new selection does not rerun it.
			pageSettingsChanged = false;
			try {
				selectedProject.setPersistentProperty(
						MobileCore.PHP_SERVER_PROP_KEY, phpServer.getName());
			} catch (CoreException e) {
				MobileUI.logError(e);
			}
			// Runs as a background job so reading and writing my.js does not block the UI thread.
			Job j = new Job("Updating my.js") {
				@Override
				protected IStatus run(IProgressMonitor monitor) {

					try {
						String gatewayURL = DeploymentUtils
								.getURLFromPreferences(phpServer.getName());
						// Falls back to the default server's base URL plus the project name; base
						// B and project api give B/api.
						if (gatewayURL == null) {
							Server server = ServersManager
									.getDefaultServer(phpServer);
							if (server != null) {
								gatewayURL = new StringBuilder(
										String.valueOf(server.getBaseURL())).append("/")
										.append(phpServer.getName()).toString();
							}
						}
						// With no URL from either source, my.js is left untouched.
						if (gatewayURL == null) {
							return Status.OK_STATUS;
						}
						IFile myJS = selectedProject.getFile("www/js/my.js");
						String currContent = IOUtils.read(myJS);
						// Replaces only the first var gatewayURL assignment, whatever it held,
						// with the new quoted URL; content without such a line is written back
						// unchanged.
						currContent = currContent.replaceFirst(
								"var\\s+gatewayURL\\s*=\\s*(.*);",
								new StringBuilder("var gatewayURL = '")
										.append(gatewayURL).append("';")
										.toString());
						// Writes UTF-8 bytes with force and keep-history both true.
						myJS.setContents(
								new ByteArrayInputStream(currContent
										.getBytes("UTF-8")), true, true,
								monitor);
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
		// Always returns true; failures in saving or in the job are only logged.
		return true;
	}

	private void selectionChanged() {
		// Store the new server name
		phpServer = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(serversCombo.getText());
		pageSettingsChanged = true;
	}

	/**
	 * Names of configured projects in the order the workspace returns them; static so other code
	 * can build the same list.
	 */
	public static String[] getPHPProjects() {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		ArrayList<String> ret = new ArrayList<String>(projects.length);
		for (IProject iProject : projects) {
			if (ApigilityUtils.isConfigured(iProject)) {
				ret.add(iProject.getName());
			}
		}

		return ret.toArray(new String[ret.size()]);
	}

	/**
	 * Elements supplied as IScriptProject are unwrapped to their IProject; any other element is
	 * returned as is.
	 */
	protected Object getSelectedProject() {
		Object item = getElement();

		if (item instanceof IScriptProject) {
			item = ((IScriptProject) item).getProject();
		}
		return item;
	}

}
