/*
 * Wizard with a single page for choosing a workspace, from which it imports remote connection
 * profiles. init must run before the wizard is shown, because it creates the page that
 * performFinish reads the workspace path from. On finish, ProfileImporter.importProfiles runs in
 * the container's progress context on a forked thread that cannot be canceled. A failure is logged
 * and keeps the wizard open.
 */
package com.weldevex.php.imports.wizards.rse;

import com.weldevex.php.ui.ZendPhpUiPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ImportRemoteConnWizard extends Wizard implements IImportWizard {

	private WorkspaceSelectionPage workspacePage;

	public ImportRemoteConnWizard() {
		
		setWindowTitle(Messages.ImportRemoteConnWizard_0); 
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
		workspacePage = new WorkspaceSelectionPage(
		
				"SelectWorksapceLocation"); //$NON-NLS-1$ 
		
		addPage(workspacePage);
	}
	
	@Override
	public void createPageControls(Composite pageContainer) {
		
		super.createPageControls(pageContainer);
	}
	
	public boolean performFinish() {
		
		// Read before run, so the background runnable needs only the captured string.
		final String workspacePath = workspacePage.getWorkspacePath();
		
		try {
			
			// fork=true runs the import off the UI thread, and cancelable=false disables the
			// cancel button of the progress monitor.
			getContainer().run(true, false, new IRunnableWithProgress() {
				
				public void run(IProgressMonitor pm) 
						throws InvocationTargetException, InterruptedException {
					
					new ProfileImporter().importProfiles(workspacePath, pm);
				}
			});
			
		} catch (InvocationTargetException e) {
			
			ZendPhpUiPlugin.logError(e);
			
			// Returning false leaves the wizard open after the failure is logged.
			return false;
			
		} catch (InterruptedException e) {
		}
		
		return true;
	}
	
}
