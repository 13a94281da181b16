/*
 * Creates an iOS native project from a mobile project. init builds one IOSProjectData and the
 * single page that fills it. performFinish pushes the page values into that data, then runs
 * createApplication in a forked, non-cancelable operation. That operation creates or opens the
 * named workspace project and has IOSProjectBuilder generate content from both projects. Errors
 * are logged and the wizard still closes.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.core.builders.IOSProjectBuilder;
import com.weldevex.php.ccm.core.ios.IOSProjectData;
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

public class IOSProjectWizard extends AbstractInstallFeatureWizard implements INewWizard,
		IToolbarWizard {

	private IOSProjectPage page;

	private IOSProjectData data;

	private IProject project;

	/**
	 * The source mobile project, used by the page for defaults and by the builder as the origin.
	 */
	public IOSProjectWizard(IProject mobileProject) {
		this.project = mobileProject;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.IOSProjectWizard_Title);
		// Shared between the page, which writes to it, and createApplication, which reads it.
		data = new IOSProjectData();
		page = new IOSProjectPage(this, data, project);
	}

	@Override
	public void addPages() {
		// No pages are added when the inherited isContinue flag is false or the workbench is
		// closing.
		if (!isContinue || PlatformUI.getWorkbench().isClosing()) {
			return;
		}
		super.addPages();
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		// Copies the final widget values, since the forked runnable reads only data.
		page.updateData();
		try {
			// fork=true keeps the UI thread free; cancelable=false means the monitor is never
			// cancelled from the dialog.
			getContainer().run(true, false, new IRunnableWithProgress() {

				public void run(IProgressMonitor monitor) throws InvocationTargetException,
						InterruptedException {
					createApplication(data, monitor);
				}
			});
		} catch (InvocationTargetException e) {
			MobileUI.logError(e);
		} catch (InterruptedException e) {
			MobileUI.logError(e);
		}
		// Returns true even when creation failed, because exceptions are only logged above.
		return true;
	}

	@Override
	protected String[] getFeatureIDs() {
		// Unlike the Android wizard, no feature ids and an empty feature name are supplied.
		return new String[0];
	}

	@Override
	protected String getFeatureName() {
		return ""; //$NON-NLS-1$
	}

	private void createApplication(IOSProjectData data, IProgressMonitor monitor) {

		// A workspace handle by name; the project may or may not exist yet.
		IProject newProject = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(data.getProjectName());
		try {
			monitor.beginTask(Messages.IOSProjectWizard_IOSCreationJob, -1);
			// An existing project with that name is reused rather than recreated.
			if (!newProject.exists()) {
				ProjectUtils.createProject(newProject, data.getLocation(), new SubProgressMonitor(
						monitor, -1));
			}
			newProject.open(new SubProgressMonitor(monitor, -1));
			// The builder gets the new project and the source mobile project (the field), in that
			// order.
			IOSProjectBuilder builder = new IOSProjectBuilder(newProject, project, data,
					new SubProgressMonitor(monitor, -1));
			builder.createContent();
		} catch (IOException e) {
			MobileUI.logError(e);
		} catch (CoreException e) {
			MobileUI.logError(e);
		}
	}
}
