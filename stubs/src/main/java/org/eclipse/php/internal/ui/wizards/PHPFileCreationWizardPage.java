/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.ui.PHPUIMessages;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The page of a new PHP file: its source folder (a workspace container path) and file name, taken
 * from the selection at first.
 */
public class PHPFileCreationWizardPage extends WizardPage {

	protected Text containerText;
	protected Text fileText;
	protected Label targetResourceLabel;
	private final ISelection selection;
	private String initialFileName = "newfile.php"; //$NON-NLS-1$

	public PHPFileCreationWizardPage(ISelection selection) {
		super("wizardPage"); //$NON-NLS-1$
		setTitle("PHP File"); //$NON-NLS-1$
		setDescription("Create a new PHP file"); //$NON-NLS-1$
		this.selection = selection;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(3, false));
		new Label(container, SWT.NULL).setText("Source folder:"); //$NON-NLS-1$
		containerText = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		containerText.setLayoutData(gd);
		targetResourceLabel = new Label(container, SWT.NULL);
		targetResourceLabel.setText("File name:"); //$NON-NLS-1$
		fileText = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		fileText.setLayoutData(gd);
		containerText.setText(initialContainer());
		fileText.setText(initialFileName);
		containerText.addModifyListener(e -> dialogChanged());
		fileText.addModifyListener(e -> dialogChanged());
		setControl(container);
		dialogChanged();
	}

	private String initialContainer() {
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			Object o = ((IStructuredSelection) selection).getFirstElement();
			IResource r = o instanceof IResource ? (IResource) o
					: o instanceof IAdaptable ? ((IAdaptable) o).getAdapter(IResource.class) : null;
			if (r != null) {
				return (r instanceof IContainer ? r : r.getParent()).getFullPath().toString();
			}
		}
		return ""; //$NON-NLS-1$
	}

	/** Checks the fields: an existing, open container and a file name that is not taken. */
	protected void dialogChanged() {
		String containerName = getContainerName();
		IContainer container = getContainer(containerName);
		if (containerName.length() == 0) {
			updateStatus(PHPUIMessages.PHPFileCreationWizardPage_10);
		} else if (container == null || !container.exists()) {
			updateStatus(PHPUIMessages.PHPFileCreationWizardPage_11);
		} else if (!container.getProject().isOpen()) {
			updateStatus(PHPUIMessages.PHPFileCreationWizardPage_12);
		} else if (getFileName().length() == 0) {
			updateStatus("File name must be specified"); //$NON-NLS-1$
		} else if (container.getFile(new Path(getFileName())).exists()) {
			updateStatus("File " + getFileName() + " already exists"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			updateStatus(null);
		}
	}

	protected IContainer getContainer(String containerName) {
		if (containerName.length() == 0 || !Path.ROOT.isValidPath(containerName)) {
			return null;
		}
		IResource r = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(containerName));
		return r instanceof IContainer ? (IContainer) r : null;
	}

	protected void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	/** The project of the source folder, or null. */
	public IProject getProject() {
		String name = containerText != null ? getContainerName() : initialContainer();
		Path path = new Path(name);
		return path.segmentCount() == 0 ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(0));
	}

	public String getContainerName() {
		return containerText.getText();
	}

	public void setContainerName(String containerName) {
		containerText.setText(containerName);
	}

	public String getFileName() {
		return fileText.getText();
	}

	public void setInitialFileName(String fileName) {
		initialFileName = fileName;
		if (fileText != null) {
			fileText.setText(fileName);
		}
	}
}
