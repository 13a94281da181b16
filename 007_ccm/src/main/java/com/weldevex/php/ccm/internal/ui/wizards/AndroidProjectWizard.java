/*
 * Creates an Android native project from a mobile project. init builds one AndroidProjectData and
 * the single page that fills it. performFinish pushes the page values into that data and creates
 * the first AVD for the chosen target. It then runs createApplication in a forked, non-cancelable
 * operation that creates or opens the workspace project and has AndroidProjectBuilder generate its
 * content. Failures are only logged, and the wizard always reports success.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.core.android.AndroidProjectData;
import com.weldevex.php.ccm.core.android.AndroidSdk;
import com.weldevex.php.ccm.core.builders.AndroidProjectBuilder;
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
import org.weldevex.php.common.FeatureIdentifiers;

public class AndroidProjectWizard extends AbstractInstallFeatureWizard implements INewWizard,
		IToolbarWizard {

	private AndroidProjectPage page;

	private AndroidProjectData data;

	/**
	 * The source mobile project, passed to the page for defaults and to the builder as the origin.
	 */
	private IProject project;

	public AndroidProjectWizard(IProject project) {
		this.project = project;
	}

	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);
		// Required because performFinish runs its work through the container with progress.
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.AndroidProjectWizard_WizardTitle);
		// Shared object: the page writes to it and createApplication reads it on the forked
		// thread.
		data = new AndroidProjectData();
		page = new AndroidProjectPage(this, data, project);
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
		page.updateData();
		// Runs on the calling thread before any project work starts, using the target copied in by
		// updateData.
		AndroidSdk.getService().createFirstAvd(data.getTarget());
		try {
			// fork=true runs the work outside the UI thread; cancelable=false hides the cancel
			// button.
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
		// Returns true even after a logged failure, so the wizard still closes.
		return true;
	}

	@Override
	protected String[] getFeatureIDs() {
		return FeatureIdentifiers.ADT.getName().toArray(new String[0]);
	}

	@Override
	protected String getFeatureName() {
		return "ADT Feature"; //$NON-NLS-1$
	}

	private void createApplication(AndroidProjectData data, IProgressMonitor monitor) {
		// The local name shadows the field; this.project, the mobile project, is passed to the
		// builder below.
		IProject project = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(data.getProjectName());
		try {
			monitor.beginTask(Messages.AndroidProjectWizard_AndroidCreationJob, -1);
			// An existing project with the same name is reused, and content is still generated
			// into it.
			if (!project.exists()) {
				ProjectUtils.createProject(project, data.getLocation(), new SubProgressMonitor(
						monitor, -1));
			}
			// Open is called in both cases, because the builder needs an open project.
			project.open(new SubProgressMonitor(monitor, -1));
			AndroidProjectBuilder builder = new AndroidProjectBuilder(project, this.project, data,
					new SubProgressMonitor(monitor, -1));
			builder.createContent();
		} catch (IOException e) {
			MobileUI.logError(e);
		} catch (CoreException e) {
			MobileUI.logError(e);
		}

	}
}
