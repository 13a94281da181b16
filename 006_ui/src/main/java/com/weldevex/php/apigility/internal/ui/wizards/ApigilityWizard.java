/*
 * A new-project wizard with one page for an Apigility project. init creates the ProjectData and
 * the page that shares it, and addPages adds that page. performFinish copies the page's values
 * into the data and wraps the name, project handle and location in an IProjectProvider. It then
 * runs a CreateApigilityProjectOperation in the wizard container.
 */
package com.weldevex.php.apigility.internal.ui.wizards;

import com.weldevex.php.apigility.ui.ApigilityUI;
import com.weldevex.php.ide.internal.ui.wizards.AbstractToolbarWizard;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class ApigilityWizard extends AbstractToolbarWizard implements INewWizard, IToolbarWizard {

	private ApigilityProjectPage projectPage;
	private ProjectData data;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.ApigilityWizard_WizardTitle);
		data = new ProjectData();
		projectPage = new ApigilityProjectPage(this, data);
	}
	
	@Override
	public void addPages() {
		super.addPages();
		addPage(projectPage);
	}

	@Override
	public boolean performFinish() {
		projectPage.updateData();
	
		// The values are read on the UI thread into final locals, so the forked operation uses
		// fixed values instead of touching the page.
		final String projectName = projectPage.getProjectName();
		final IProject project = projectPage.getProjectHandle();
		final IPath locationPath = projectPage.getLocationPath();
		
		IProjectProvider projectProvider = new IProjectProvider() {

			@Override
			public String getProjectName() {
				return projectName;
			}
			
			@Override
			public IProject getProject() {
				return project;
			}
			
			@Override
			public IPath getLocationPath() {
				return locationPath;
			}
		};

		try {
			CreateApigilityProjectOperation op = new CreateApigilityProjectOperation(data, projectProvider);
			// The first true forks the operation off the UI thread, and the second lets the user
			// cancel it.
			getContainer().run(true, true, op);
			
		} catch (InvocationTargetException e) {
			// A failure or cancellation is only logged.
			ApigilityUI.log(e);
		} catch (InterruptedException e) {
			ApigilityUI.log(e);
		}

		// Always true, so the wizard closes even when project creation failed.
		return true;
	}
	
}
