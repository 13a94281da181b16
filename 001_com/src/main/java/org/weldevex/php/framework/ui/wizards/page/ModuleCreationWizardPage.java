/*
 * Wizard page for creating a module folder. It reuses the base page's file-name field as the
 * module name and defaults the container to the project's application folder. A checkbox records
 * whether the front controller's module folder should be updated, and isUpdateFrontController
 * reports that choice. dialogChanged replaces the file checks with module-name checks: the name
 * must be free and identifier-like.
 */
package org.weldevex.php.framework.ui.wizards.page;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.ui.PHPUIMessages;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ui.FrameworkPluginImages;

public class ModuleCreationWizardPage extends PHPFileCreationWizardPage {

	/**
	 * Starts true to match the checkbox's initial selection; the listener flips it on each
	 * selection event instead of reading the checkbox state.
	 */
	boolean updateFrontController = true;

	public ModuleCreationWizardPage(ISelection selection) {
		super(selection);
		setTitle(FrameworkMessages.NewModuleWizard_title);
		setDescription(FrameworkMessages.NewModuleWizard_description);
		setImageDescriptor(FrameworkPluginImages.modelWizardIcon);
	}

	protected String getFrameworkFolder() {
		return "framework";
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		setInitialFileName("module");

		final IProject project = getProject();
		final StringBuilder builder = new StringBuilder();
		// With a project named shop, the container becomes "/shop/application"; without a project,
		// "/application" is appended to the current container name.
		builder.append(project == null ? getContainerName() : '/' + project.getName());
		builder.append('/');
		builder.append("application");
		setContainerName(builder.toString());

		// The base label is relabelled because the file-name field now holds a module name.
		targetResourceLabel.setText("Module name");

		final Composite composite = (Composite) getControl();

		// An empty label takes up one layout cell, so the checkbox sits one column to the right.
		new Label(composite, SWT.NONE);
		
		final Button checkBox = new Button(composite, SWT.CHECK);
		checkBox.setText("Update front controller module folder");
		checkBox.setSelection(true);
		checkBox.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				updateFrontController = !updateFrontController;
			}
			// Delegating means ordinary and default selection both toggle the flag.
			public void widgetSelected(SelectionEvent e) {
				widgetDefaultSelected(e);
			}
		});
	}

	@SuppressWarnings("restriction")
	@Override
	protected void dialogChanged() {
		final String containerName = getContainerName();
		if (containerName.length() == 0) {
			updateStatus(PHPUIMessages.PHPFileCreationWizardPage_10);
		} else {
			IContainer container = getContainer(containerName);
			if (container == null || !container.exists()) {
				updateStatus(PHPUIMessages.PHPFileCreationWizardPage_11);
			} else if (!container.getProject().isOpen()) {
				updateStatus(PHPUIMessages.PHPFileCreationWizardPage_12);
			} else {
				final String fileName = getFileName();
				if (fileName.trim().length() == 0) {
					updateStatus(FrameworkMessages.ModuleCreationWizardPage_err_emptyModuleName);
				} else if (container.getFolder(new Path(fileName)).exists()) {
					updateStatus(NLS
							.bind(FrameworkMessages.ModuleCreationWizardPage_err_moduleAlreadyExists,
									fileName));
				} else {
					// Each byte of the name in the platform's default encoding is tested as a Java
					// identifier character. "admin2" passes, "2admin" fails on its first byte and
					// "my-mod" fails at '-'. Every such failure reuses the empty-name message.
					byte[] bytes = fileName.getBytes();
					if (!Character.isJavaIdentifierStart(bytes[0])) {
						// first character must be able to start an identifier
						updateStatus(FrameworkMessages.ModuleCreationWizardPage_err_emptyModuleName);
					} else {
						for (byte b : bytes) {
							if (!Character.isJavaIdentifierPart(b)) {
								// every character must be an identifier part
								updateStatus(FrameworkMessages.ModuleCreationWizardPage_err_emptyModuleName);
								// Returning at the first bad character keeps updateStatus(null)
								// from clearing the error.
								return;
							}
						}
						updateStatus(null);
					}
				}
			}
		}
	}

	public boolean isUpdateFrontController() {
		return updateFrontController;
	}
}
