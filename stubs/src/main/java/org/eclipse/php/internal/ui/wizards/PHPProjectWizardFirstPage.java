/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import java.net.URI;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.FrameworkUtil;

/** The first page of the new PHP project wizard: the project's name and location. */
public class PHPProjectWizardFirstPage extends WizardPage {

	protected NameGroup fNameGroup;
	protected LocationGroup fPHPLocationGroup;
	protected DetectGroup fDetectGroup;
	protected Validator fPdtValidator;
	protected WizardFragment fragment;
	protected String fInitialName = ""; //$NON-NLS-1$

	public PHPProjectWizardFirstPage() {
		super("PHPProjectWizardFirstPage"); //$NON-NLS-1$
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(initGridLayout(new GridLayout(1, false), true));
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		fNameGroup = new NameGroup(composite, fInitialName, getShell());
		fPHPLocationGroup = new LocationGroup(composite, fNameGroup, getShell());
		fDetectGroup = new DetectGroup(composite, fPHPLocationGroup, fNameGroup);
		fPdtValidator = new Validator(this);
		// a part that another plug-in adds to the page: whatever adapter is registered for this page's class
		IDialogSettings settings = PlatformUI
				.getDialogSettingsProvider(FrameworkUtil.getBundle(PHPProjectWizardFirstPage.class)).getDialogSettings();
		CompositeData data = new CompositeData();
		data.setParetnt(composite);
		data.setSettings(settings.getSection("PHPProjectWizard") != null ? settings.getSection("PHPProjectWizard") //$NON-NLS-1$ //$NON-NLS-2$
				: settings.addNewSection("PHPProjectWizard")); //$NON-NLS-1$
		data.setObserver(fPdtValidator);
		fragment = (WizardFragment) Platform.getAdapterManager().loadAdapter(data, PHPProjectWizardFirstPage.class.getName());
		fNameGroup.addObserver(fPHPLocationGroup);
		fPHPLocationGroup.addObserver(fDetectGroup);
		fNameGroup.notifyObservers();
		fNameGroup.addObserver(fPdtValidator);
		fPHPLocationGroup.addObserver(fPdtValidator);
		setControl(composite);
		Dialog.applyDialogFont(composite);
		setHelpContext(composite);
	}

	protected void setHelpContext(Composite composite) {
	}

	public GridLayout initGridLayout(GridLayout layout, boolean margins) {
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		if (margins) {
			layout.marginWidth = convertHorizontalDLUsToPixels(7);
			layout.marginHeight = convertVerticalDLUsToPixels(7);
		} else {
			layout.marginWidth = 0;
			layout.marginHeight = 0;
		}
		return layout;
	}

	public String getProjectName() {
		return fNameGroup.getName();
	}

	public IProject getProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}

	public boolean isInWorkspace() {
		return fPHPLocationGroup.isInWorkspace();
	}

	/** The location's URI: the workspace's folder of the project, or the external folder. */
	public URI getLocationURI() {
		return (isInWorkspace() ? Platform.getLocation().append(getProjectName()) : fPHPLocationGroup.getLocation())
				.toFile().toURI();
	}

	/** Whether the build path is to be detected from files at the location. */
	public boolean getDetect() {
		return fDetectGroup.mustDetect();
	}

	/** The parts that other plug-ins added to the page. */
	public List<WizardFragment> getFragments() {
		return fragment == null ? List.of() : List.of(fragment);
	}

	/** Checks the name and location, and the parts that other plug-ins added, and shows what is wrong. */
	public static class Validator implements Observer {
		private final PHPProjectWizardFirstPage page;

		public Validator(PHPProjectWizardFirstPage page) {
			this.page = page;
		}

		public void update(Observable o, Object arg) {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			String name = page.fNameGroup.getName();
			String error = null;
			if (name.length() == 0) {
				page.setErrorMessage(null);
				page.setMessage("Enter a project name."); //$NON-NLS-1$
				page.setPageComplete(false);
				return;
			}
			IStatus nameStatus = workspace.validateName(name, IResource.PROJECT);
			IPath location = page.fPHPLocationGroup.getLocation();
			if (!nameStatus.isOK()) {
				error = nameStatus.getMessage();
			} else if (page.getProjectHandle().exists()) {
				error = "A project with this name already exists."; //$NON-NLS-1$
			} else if (!page.isInWorkspace()) {
				if (location.isEmpty() || !Path.EMPTY.isValidPath(location.toString())) {
					error = "Enter a location for the project."; //$NON-NLS-1$
				} else if (!location.isAbsolute()) {
					error = "The location must be an absolute path."; //$NON-NLS-1$
				} else if (Platform.getLocation().isPrefixOf(location)) {
					error = "An external location must be outside the workspace folder."; //$NON-NLS-1$
				}
			}
			for (WizardFragment fragment : page.getFragments()) {
				if (error == null && !fragment.isComplete()) {
					Object message = fragment.getWizardModel() == null ? null
							: fragment.getWizardModel().getObject("ErrorMessage"); //$NON-NLS-1$
					error = message == null || "".equals(message) ? "Complete the page." : message.toString(); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			page.setErrorMessage(error);
			page.setMessage(null);
			page.setPageComplete(error == null);
		}
	}
}
