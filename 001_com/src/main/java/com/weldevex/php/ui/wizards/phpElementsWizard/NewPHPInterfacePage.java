/*
 * Lets the user describe a new PHP interface and checks what was entered. createControl builds the
 * name area, then an options group with the type name, a super-interface list (left out for PHP4),
 * file, namespace and a PHPDoc checkbox, and validates once the control is set.
 * ensureProjectExists turns the folder name into a script project and refreshes super interfaces
 * only when some are listed. getMostSevereStatus merges six field statuses into one, and
 * setVisible asks PHP4 users whether to go on.
 */
package com.weldevex.php.ui.wizards.phpElementsWizard;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.php.internal.ui.util.StatusUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The wizard page that is used for creating PHP Interface
 */
public class NewPHPInterfacePage extends NewPHPTypePage {

	/**
	 * The wizard reads this single checkbox as option index 0 to decide whether PHPDoc blocks are
	 * generated.
	 */
	private static final String[] generatePhpDocOption = { "Generate PHPDoc Blocks" };

	public NewPHPInterfacePage() {
		super("New PHP Interface"); //$NON-NLS-1$
		elementKind = 2;
		setMessage("Create a new PHP interface");
		setTitle("PHP Interface");

		// Gives interfaceStatus a value before getMostSevereStatus first reads it.
		interfaceStatus = new StatusInfo();
	}

	@Override
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		super.createControl(parent);

		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		comp.setLayout(layout);

		createNameArea(comp);

		createOptionsGroup(comp);

		setControl(comp);
		// Runs after setControl so the page status matches the still empty fields as soon as the
		// page is built.
		validatePage();
	}

	@Override
	protected void validatePage() {
		super.validatePage();
	}

	private void createOptionsGroup(Composite composite) {
		GridLayout modifierLayout = new GridLayout(3, false);
		Composite c2 = new Composite(composite, SWT.NONE);
		c2.setLayout(modifierLayout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		c2.setLayoutData(gd);
		createTypeNameField(c2, "Interface");
		// PHP4 targets get no extends list
		if (phpVersion != PHPVersion.PHP4) {
			createSuperInterfacesArea(c2);
		}
		createFileArea(c2);
		createNamespaceArea(c2);
		createOptionCheckboxes(c2, generatePhpDocOption);
	}

	/**
	 * Resolves the script project of the selected container and, when super
	 * interfaces are listed, passes it on.
	 * 
	 * @see
	 * com.weldevex.php.ui.wizards.phpElementsWizard.NewPHPTypePage#ensureProjectExists
	 * ()
	 */
	@Override
	protected void ensureProjectExists() {
		super.ensureProjectExists();
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		String project = getFolderName();
		// With no folder name there is no project to resolve, so the super-interface update is
		// skipped.
		if (project == null
				|| project.length() == 0) {
			return;
		}

		IScriptProject scriptProject = DLTKCore.create(root.getProject(getProjectName(project)));
		// An empty interface list skips the update, even though the script project has been
		// created.
		if (getInterfaces().size() > 0)
			updateSuperInterfaces(scriptProject);
	}

	@Override
	protected IStatus getMostSevereStatus() {
		// The page shows whichever of these six statuses is most severe, so one error field blocks
		// the page even if the rest are fine.
		return StatusUtil.getMostSevere(new IStatus[] { containerStatus, fileStatus, superTypesStatus, typeNameStatus,
				interfaceStatus, modifiersStatus });
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Deferred with asyncExec so the question is asked after the page has become visible,
			// not during the visibility change.
			getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (phpVersion == PHPVersion.PHP4) {
						MessageDialog dialog = new MessageDialog(
								getShell(),
								"PHP4 Notice",
								null,
								"You are about to create an Interface associated with a PHP4 project.\nWould you like to continue?",
								MessageDialog.QUESTION, new String[] {
										"Yes",
										"No" },
								0);
						// Button index 0 is "Yes"; any other result closes the wizard.
						int result = dialog.open();
						// if the user does not want to continue, close the
						// wizard
						if (result != 0) {
							((WizardDialog) getContainer()).close();
						}
					}
				}
			});
		}
		super.setVisible(visible);
	}

}
