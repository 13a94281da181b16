/*
 * An Eclipse new-project wizard that gathers settings on a single page into a ProjectData object.
 * On finish, it creates or reuses a workspace project named by that data, opens it, and has
 * WPProjectBuilder create its content, with the constructor's project as a second input. init must
 * run before addPages and performFinish, because it creates the data and the page they share.
 * Creation errors are logged rather than reported back to the wizard.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.core.ProjectData;
import com.weldevex.php.ccm.core.builders.WPProjectBuilder;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;
import com.weldevex.php.ide.internal.ui.wizards.AbstractInstallFeatureWizard;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("restriction")
public class WPProjectWizard extends AbstractInstallFeatureWizard implements
		INewWizard, IToolbarWizard {

	private WPProjectPage page;
	private ProjectData data;
	private IProject project;

	public WPProjectWizard(IProject project) {
		this.project = project;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
	 * org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.WPProjectPage_WizardTitle);
		this.data = new ProjectData();
		this.page = new WPProjectPage(this, data, project);
	}

	@Override
	public void addPages() {
		// Pages are added only when the inherited isContinue flag is set and the workbench is not
		// shutting down; otherwise the wizard has no pages.
		if (isContinue && !PlatformUI.getWorkbench().isClosing()) {
			super.addPages();
			addPage(page);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		// The page must copy its field values into data before the background runnable reads them.
		page.updateData();
		try {
			// Runs createApplication on a forked thread, with cancellation disabled.
			getContainer().run(true, false, new IRunnableWithProgress() {

				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {

					createApplication(data, monitor);
				}
			});
		} catch (InvocationTargetException e) {
			MobileUI.logError(e);
		} catch (InterruptedException e) {
			MobileUI.logError(e);
		}
		// Returns true even when creation failed, so the wizard always closes and failures only
		// reach the log.
		return true;
	}

	@Override
	protected String[] getFeatureIDs() {
		return new String[] {};
	}

	@Override
	protected String getFeatureName() {
		return "";
	}

	private void createApplication(ProjectData data, IProgressMonitor monitor) {
		IProject newProject = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(data.getProjectName());
		try {
			// A total of -1 makes progress indeterminate; each sub-monitor below is also given -1
			// ticks.
			monitor.beginTask(Messages.WPProjectWizard_WPNativeJob, -1);
			// An existing project with that name is reused as it is instead of being created
			// again.
			if (!newProject.exists()) {
				ProjectUtils.createProject(newProject, data.getLocation(),
						new SubProgressMonitor(monitor, -1));
			}
			newProject.open(new SubProgressMonitor(monitor, -1));
			WPProjectBuilder builder = new WPProjectBuilder(newProject, project,
					data, new SubProgressMonitor(monitor, -1));
			builder.createContent();
		} catch (IOException e) {
			MobileUI.logError(e);
		} catch (CoreException e) {
			MobileUI.logError(e);
		}
	}

}
