/*
 * Two-page new-project wizard that creates a server project and a Cordova mobile project together.
 * Both pages write into one MobileProjectData. On finish, the current page values are copied into
 * it, and the names, handles and locations are wrapped in IProjectProvider objects. It then runs
 * CloudConnectedMobileOperation forked in the wizard container and records the server project's
 * name on the mobile project.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.internal.ui.MobileProjectData;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.ide.internal.ui.wizards.AbstractToolbarWizard;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class CloudConnectedMobileWizard
		extends AbstractToolbarWizard
		implements INewWizard, IToolbarWizard {

	private ServerProjectPage serverPage;
	private ProjectTemplatePage templatePage;

	private MobileProjectData data;
	/**
	 * Key of the persistent property on the mobile project that holds the linked server project's
	 * name.
	 */
	private QualifiedName phpServerKey = new QualifiedName("phpServerQualifier", "phpServer"); //$NON-NLS-1$ //$NON-NLS-2$

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.CloudConnectedMobileWizard_WizardTitle);
		data = new MobileProjectData();

		// Both pages get the same data object, so whatever each of them writes is seen by the
		// operation.
		serverPage = new ServerProjectPage(this, data);
		templatePage = new ProjectTemplatePage(this, data);
	}

	@Override
	public void addPages() {
		super.addPages();
		addPage(serverPage);
		addPage(templatePage);
	}

	@Override
	public boolean performFinish() {
		// The pages push their field values into data before anything reads them, so the operation
		// sees the final input.
		serverPage.updateData();
		templatePage.updateData();

		final String mobileName = serverPage.getMobileProjectName();
		final IProject mobileHandle = serverPage.getMobileProjectHandle();
		final IPath mobilePath = serverPage.getMobileLocationPath();

		// The page values are captured in final locals first, so the providers return fixed values
		// rather than reading the page again when they are called.
		IProjectProvider mobileProvider = new IProjectProvider() {
			@Override
			public String getProjectName() {
				return mobileName;
			}

			@Override
			public IProject getProject() {
				return mobileHandle;
			}

			@Override
			public IPath getLocationPath() {
				return mobilePath;
			}
		};

		// Stays null when the server name is empty; the operation only uses it when data asks for
		// a server project.
		IProjectProvider serverProvider = null;

		final String serverName = serverPage.getServerProjectName();

		if (serverName != null && !serverName.isEmpty()) {
			final IProject serverHandle = serverPage.getServerProjectHandle();
			final IPath serverPath = serverPage.getServerLocationPath();

			serverProvider = new IProjectProvider() {
				@Override
				public String getProjectName() {
					return serverName;
				}

				@Override
				public IProject getProject() {
					return serverHandle;
				}

				@Override
				public IPath getLocationPath() {
					return serverPath;
				}
			};
		}

		try {
			CloudConnectedMobileOperation operation = new CloudConnectedMobileOperation(
					data, mobileProvider, serverProvider);
			// Runs forked and cancelable; failures and cancellation come back as the exceptions
			// caught below.
			getContainer().run(true, true, operation);

		} catch (InvocationTargetException e) {
			MobileUI.logError(e);

		} catch (InterruptedException e) {
			MobileUI.logError(e);
		}

		// remember the server project on the mobile project
		if (serverProvider != null && serverProvider.getProjectName() != null) {
			try {
				mobileProvider.getProject().setPersistentProperty(phpServerKey,
						serverProvider.getProjectName());
			} catch (CoreException e) {
				MobileUI.logError(e);
			}

		}

		// Always returns true, so the wizard closes even when the operation failed; errors reach
		// the user only through the log.
		return true;
	}
}
