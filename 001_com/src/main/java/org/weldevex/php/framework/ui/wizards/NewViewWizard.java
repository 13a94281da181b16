/*
 * View wizard built on the stock PHP file creation wizard, so it creates the file from the plain
 * PHP templates page with no placeholder filling or formatting; it keeps its own copy of the
 * selection for the view creation page.
 */
package org.weldevex.php.framework.ui.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.ui.wizards.NewPhpTemplatesWizardPage;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.ui.wizards.page.ViewCreationWizardPage;

public class NewViewWizard extends PHPFileCreationWizard {

	private IStructuredSelection initialSelection;

	public NewViewWizard() {
		setDialogSettings(ZendFrameworkPlugin.getDefault().getDialogSettings());
		setWindowTitle(FrameworkMessages.NewViewWizard_0);
	}

	@Override
	public void addPages() {
		phpFileCreationWizardPage = new ViewCreationWizardPage(initialSelection);
		addPage(phpFileCreationWizardPage);
		newPhpTemplatesWizardPage = new NewPhpTemplatesWizardPage();
		addPage(newPhpTemplatesWizardPage);
	}

	@Override
	public void init(IWorkbench workbench,
			IStructuredSelection initialSelection) {
		// Stores the selection that addPages hands to the view page; init has to run before the
		// pages are added, which openWizard arranges by calling it before opening the dialog.
		this.initialSelection = initialSelection;
	}

	public static void openWizard(NewViewWizard wizard, Shell shell,
			IStructuredSelection selection) {
		wizard.init(PlatformUI.getWorkbench(), selection);
		WizardDialog wd = new WizardDialog(shell, wizard);
		wd.open();
	}
}
