/*
 * Runs a two-page new-project wizard, a server page followed by a template page, both writing into
 * one MobileProjectData. init builds the data and pages, so it must run before addPages, which
 * adds them in that order. performFinish copies both pages into the data and then runs
 * CloudConnectedMobileOperation with a provider that reads the server page.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.internal.ui.MobileProjectData;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.ide.internal.ui.wizards.AbstractToolbarWizard;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class RestfulApiWizard extends AbstractToolbarWizard implements
		INewWizard, IToolbarWizard {

	private ServerProjectPage serverPage;
	private ProjectTemplatePage templatePage;
	private MobileProjectData data;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.RestfulApiWizard_WizardTitle);
		data = new MobileProjectData();
		serverPage = new RestfulApiProjectPage(this, data);
		// Same banner image as the server page, with a description specific to this wizard.
		templatePage = new ProjectTemplatePage(this, data,
				Messages.ProjectTemplatePage_PageTitle,
				Messages.ProjectTemplatePage_PageTitle,
				Messages.RestfulApiWizard_TemplatePageDescription,
				MobileUI.getImageDescriptor("icons/wizban/apigility_wiz.png")); //$NON-NLS-1$
	}

	public void addPages() {
		super.addPages();
		addPage(serverPage);
		addPage(templatePage);
	}

	@Override
	public boolean performFinish() {
		// Both pages write into data before the operation reads it; here serverPage is a
		// RestfulApiProjectPage, so the flags become server-only.
		serverPage.updateData();
		templatePage.updateData();
		// Each getter reads the server page's widgets when it is called, not at construction.
		IProjectProvider serverProvider = new IProjectProvider() {

			@Override
			public String getProjectName() {
				return serverPage.getServerProjectName();
			}

			@Override
			public IProject getProject() {
				return serverPage.getServerProjectHandle();
			}

			@Override
			public IPath getLocationPath() {
				return serverPage.getServerLocationPath();
			}
		};
		try {
			// The second argument is null; only the server provider is supplied.
			CloudConnectedMobileOperation operation = new CloudConnectedMobileOperation(
					data, null, serverProvider);
			// Runs in the UI thread (fork false) and can be cancelled. Failures are logged and
			// shown and keep the wizard open; cancellation is logged and the wizard closes.
			getContainer().run(false, true, operation);
		} catch (InvocationTargetException e) {
			MobileUI.logError(e);
			// Shows the wrapped exception's message, or its toString when the message is null.
			Throwable cause = e.getTargetException();
			MessageDialog.openError(getShell(), Messages.RestfulApiWizard_WizardTitle,
					cause.getMessage() != null ? cause.getMessage() : cause.toString());
			return false;
		} catch (InterruptedException e) {
			MobileUI.logError(e);
		}
		// Also reached after cancellation, so the wizard closes.
		return true;
	}
}
