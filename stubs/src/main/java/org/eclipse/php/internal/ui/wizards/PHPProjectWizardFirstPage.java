/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: the page of the new PHP
 * project wizard, which asks for the project's name and holds the parts that other plug-ins add,
 * each made by the adapter of its ICompositeData to a WizardFragment.
 */
package org.eclipse.php.internal.ui.wizards;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.ui.wizards.ICompositeData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.FrameworkUtil;

@SuppressWarnings("deprecation")
public class PHPProjectWizardFirstPage extends WizardPage implements Observer {

	private Text nameText;
	private final List<WizardFragment> fragments = new ArrayList<WizardFragment>();

	public PHPProjectWizardFirstPage() {
		super("PHPProjectWizardFirstPage"); //$NON-NLS-1$
		setTitle("PHP Project"); //$NON-NLS-1$
		setDescription("Create a PHP project in the workspace."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		Composite nameGroup = new Composite(composite, SWT.NONE);
		nameGroup.setLayout(new GridLayout(2, false));
		nameGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(nameGroup, SWT.NONE).setText("Project name:"); //$NON-NLS-1$
		nameText = new Text(nameGroup, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addModifyListener(e -> validate());

		IDialogSettings settings = PlatformUI
				.getDialogSettingsProvider(FrameworkUtil.getBundle(PHPProjectWizardFirstPage.class)).getDialogSettings();
		final IDialogSettings section = settings.getSection("PHPProjectWizard") != null //$NON-NLS-1$
				? settings.getSection("PHPProjectWizard") //$NON-NLS-1$
				: settings.addNewSection("PHPProjectWizard"); //$NON-NLS-1$
		ICompositeData data = new ICompositeData() {
			public Composite getParentComposite() {
				return composite;
			}

			public Observer getObserver() {
				return PHPProjectWizardFirstPage.this;
			}

			public IDialogSettings getSettings() {
				return section;
			}
		};
		Object fragment = Platform.getAdapterManager().loadAdapter(data, WizardFragment.class.getName());
		if (fragment instanceof WizardFragment) {
			fragments.add((WizardFragment) fragment);
		}
		setControl(composite);
		validate();
	}

	public String getProjectName() {
		return nameText.getText().trim();
	}

	/**
	 * The parts that other plug-ins added to the page.
	 */
	public List<WizardFragment> getFragments() {
		return fragments;
	}

	public void update(Observable observable, Object changed) {
		validate();
	}

	private void validate() {
		if (nameText == null) {
			return;
		}
		String message = null;
		IStatus status = ResourcesPlugin.getWorkspace().validateName(getProjectName(), IResource.PROJECT);
		if (getProjectName().length() == 0) {
			message = "Enter a project name."; //$NON-NLS-1$
		} else if (!status.isOK()) {
			message = status.getMessage();
		} else {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
			if (project.exists()) {
				message = "A project with this name already exists."; //$NON-NLS-1$
			}
		}
		for (WizardFragment fragment : fragments) {
			if (message == null && !fragment.isComplete()) {
				Object error = fragment.getWizardModel() == null ? null : fragment.getWizardModel().getObject("ErrorMessage"); //$NON-NLS-1$
				message = error == null || "".equals(error) ? "Complete the page." : error.toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		setErrorMessage(getProjectName().length() == 0 ? null : message);
		setPageComplete(message == null);
	}
}
