/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.php.internal.ui.preferences.PHPTemplateStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/** A new-wizard that writes a PHP file into a workspace container and opens it. */
public abstract class PHPFileCreationWizard extends Wizard implements INewWizard {

	protected PHPFileCreationWizardPage phpFileCreationWizardPage;
	protected NewPhpTemplatesWizardPage newPhpTemplatesWizardPage;
	protected IStructuredSelection selection;

	public PHPFileCreationWizard() {
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	/** Writes the file of the first page with the chosen template's text, and opens it. */
	@Override
	public boolean performFinish() {
		final String containerName = phpFileCreationWizardPage.getContainerName();
		final String fileName = phpFileCreationWizardPage.getFileName();
		final PHPTemplateStore.CompiledTemplate template = newPhpTemplatesWizardPage.compileTemplate(containerName,
				fileName);
		try {
			getContainer().run(true, false, monitor -> {
				try {
					new FileCreator().createFile(this, containerName, fileName, monitor, template.string,
							template.offset);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			});
		} catch (InvocationTargetException e) {
			MessageDialog.openError(getShell(), "Error", e.getTargetException().getMessage()); //$NON-NLS-1$
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}

	/** Creates a file in a container with given contents and opens it in an editor. */
	public static class FileCreator {

		/**
		 * Creates (or overwrites) the file fileName in the workspace container containerName with the
		 * contents, normalizes it and opens it in the active page.
		 */
		public IFile createFile(Wizard wizard, String containerName, String fileName, IProgressMonitor monitor,
				String contents) throws CoreException {
			monitor.beginTask("Creating " + fileName, 2); //-NLS-1$
			IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(containerName));
			if (!(resource instanceof IContainer) || !resource.isAccessible()) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.php.ui", //-NLS-1$
						"Container \"" + containerName + "\" does not exist.")); //-NLS-1$ //-NLS-2$
			}
			final IFile file = ((IContainer) resource).getFile(new Path(fileName));
			ByteArrayInputStream stream = new ByteArrayInputStream(contents.getBytes(StandardCharsets.UTF_8));
			if (file.exists()) {
				file.setContents(stream, true, true, monitor);
			} else {
				file.create(stream, true, monitor);
				file.setCharset("UTF-8", monitor); //-NLS-1$
			}
			monitor.worked(1);
			normalizeFile(file);
			Display.getDefault().asyncExec(() -> {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = window == null ? null : window.getActivePage();
				if (page != null) {
					try {
						IDE.openEditor(page, file, true);
					} catch (PartInitException e) {
						// the file is made; only its editor did not open
					}
				}
			});
			monitor.worked(1);
			return file;
		}

		/** Creates the file as {@link #createFile(Wizard, String, String, IProgressMonitor, String)}; the caret offset is not used. */
		public IFile createFile(Wizard wizard, String containerName, String fileName, IProgressMonitor monitor,
				String contents, int offset) throws CoreException {
			return createFile(wizard, containerName, fileName, monitor, contents);
		}

		/** Brings a new file into shape; nothing is done here. */
		protected void normalizeFile(IFile file) {
		}
	}
}
