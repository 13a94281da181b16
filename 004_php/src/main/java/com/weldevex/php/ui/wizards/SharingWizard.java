package com.weldevex.php.ui.wizards;

import com.weldevex.php.remote.ui.RemoteUiPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.team.ui.IConfigurationWizard;
import org.eclipse.ui.IWorkbench;

/**
 * PHP project sharing wizard 
 * 
 */
public class SharingWizard extends Wizard implements IConfigurationWizard {

	private IProject project;

	private SharingWizardPage page;

	public SharingWizard() {
        IDialogSettings dialogSettings = RemoteUiPlugin.getInstance()
				.getDialogSettings();

		// Create the section in the dialog's settings
		IDialogSettings section = dialogSettings
				.getSection("com.weldevex.php.SharingWizard");
		// Reuses the wizard's settings section between runs and creates it the first time.
		if (section == null)
			section = dialogSettings
					.addNewSection("com.weldevex.php.SharingWizard");
		
		setDialogSettings(section);
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.SharingWizard_0);
		String id = "com.weldevex.php.remote.ui";
        setDefaultPageImageDescriptor(RemoteUiPlugin.imageDescriptorFromPlugin(
				id, "icons/full/wizban/export_wiz.gif"));
	}

	@Override
	public boolean performFinish() {
		if (page == null)
			return false;
		return page.performFinish();
	}

	public void init(IWorkbench workbench, IProject project) {
		this.project = project;
	}

	@Override
	public void addPages() {
		// The page is added only when at least one remote host is registered. With none, page
		// stays null and performFinish declines to finish.
		if (RSECorePlugin.getTheSystemRegistry().getHosts().length > 0) {
			page = new SharingWizardPage("SharingProject", //$NON-NLS-1$
                    new StructuredSelection(project));
			page.setProject(project);
			addPage(page);
		}
	}
}
