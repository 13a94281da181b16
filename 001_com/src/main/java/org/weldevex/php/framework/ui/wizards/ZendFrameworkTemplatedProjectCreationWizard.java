/*
 * Unpacks a zip template bundled with the plugin into the newly created project after the base
 * wizard has finished. performFinish runs the superclass finish first, so the project exists, then
 * importTemplate finds the archive at templatePath through FileLocator and hands it to importZip.
 * importZip runs an ImportOperation rooted at the project's full path. When a file already exists,
 * ImportOverwriteQuery shows a question dialog on the UI thread and maps the chosen button to an
 * IOverwriteQuery answer string. Subclasses set templatePath before finishing and react to the
 * import in onTemplateImported.
 */
package org.weldevex.php.framework.ui.wizards;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.eclipse.ui.wizards.datatransfer.ImportOperation;
import org.eclipse.ui.wizards.datatransfer.ZipFileStructureProvider;
import org.osgi.framework.Bundle;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * Abstract wizard for creating Zend projects with templates.
 * 
 */
@SuppressWarnings("restriction")
public abstract class ZendFrameworkTemplatedProjectCreationWizard extends ZendFrameworkBasicProjectCreationWizard {

	/**
	 * Bundle-relative path of the template archive; null or empty means no template is imported.
	 */
	private String templatePath;

	protected String getTemplatePath() {
		return templatePath;
	}

	protected void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	/**
	 * Override this method to provide additional wizard cancel behavior.
	 * 
	 * @return allows the wizard to be cancelled, <code>true</code> by default
	 */
	public boolean performCancel() {
		return true;
	}

	/**
	 * Returns quietly for a null or empty path, or when the bundle has no entry at that path.
	 * InvocationTargetException and InterruptedException from the import are logged and swallowed.
	 * A failure to open the zip (IOException) or a CoreException propagates to the caller.
	 */
	public void importTemplate(IProgressMonitor monitor, String path) throws CoreException, IOException {
		try {
			if (path == null || path.length() <= 0) {
				return;
			}
			Bundle bundle = ZendFrameworkPlugin.getDefault().getBundle();
			URL url = FileLocator.find(bundle, new Path(path), null);
			if (url != null) {
				// resolve turns the bundle URL into a local file URL, so getFile yields a
				// filesystem path that ZipFile can open.
				URL fileURL = FileLocator.resolve(url);
				@SuppressWarnings("resource")
				ZipFile zipFile = new ZipFile(fileURL.getFile());
				// Requires the project created by the base wizard's finish, which is why
				// performFinish calls super before importing.
				IProject project = fLastPage.getScriptProject().getProject();
				importZip(zipFile, project.getFullPath(), null);
				PHPToolkitUtil.setProjectVersion(project);
			}
		} catch (InvocationTargetException e) {
			ZendFrameworkPlugin.logError(e);
		} catch (InterruptedException e) {
			ZendFrameworkPlugin.logError(e);
		}
	}

	private void importZip(ZipFile zipFile, IPath path, IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		ZipFileStructureProvider structureProvider = new ZipFileStructureProvider(zipFile);
		// Importing from the structure provider's root copies the archive's whole tree under the
		// project path, so archive entries become project-relative files.
		new ImportOperation(path, structureProvider.getRoot(), structureProvider,
				new ImportOverwriteQuery(this)).run(monitor);
	}

	/**
	 * Override this method to provide additional wizard behavior : Import a
	 * template from the template location. Otherwise, delegates.
	 * 
	 * @return the result of the superclass' <code>performFinish</code>
	 */
	@Override
	public boolean performFinish() {
		// The base result is returned unchanged, whatever happens to the template import.
		boolean flag = super.performFinish();
		try {
			importTemplate(new NullProgressMonitor(), templatePath);
			// Also runs when nothing was imported (empty or missing path) or when the import error
			// was logged inside importTemplate. It is skipped only if a CoreException or
			// IOException escapes importTemplate.
			onTemplateImported();
		} catch (CoreException e) {
			ZendFrameworkPlugin.logError(e);
		} catch (IOException e) {
			ZendFrameworkPlugin.logError(e);
		}
		return flag;
	}

	/**
	 * This method is called after the template import in
	 * {@link #performFinish()}.
	 */
	protected abstract void onTemplateImported();

	static class ImportOverwriteQuery
			implements IOverwriteQuery {
		final ZendFrameworkTemplatedProjectCreationWizard wizard;

		ImportOverwriteQuery(ZendFrameworkTemplatedProjectCreationWizard wizard) {
			this.wizard = wizard;
		}

		/**
		 * Asks the user on the UI thread whether the given file may be
		 * overwritten.
		 */
		private int askOverwrite(final String file) {
			// index of the "No" option unless the dialog sets another answer
			final int[] result = new int[] { 1 };

			// syncExec blocks the importing thread until the dialog closes on the UI thread, so
			// result[0] holds the answer when it is read.
			wizard.getShell().getDisplay().syncExec(new AskOverwriteRunnable(this, file, result));
			return result[0];
		}

		public String queryOverwrite(String pathString) {

			// Order matches the dialog buttons in AskOverwriteRunnable, so the returned index maps
			// straight across; for example, button 2 ("Yes To All") gives "ALL".
			String[] options = new String[] { "YES", "NO", "ALL", "CANCEL" };

			int returnVal = askOverwrite(pathString);

			// A negative dialog result, such as a dialog closed without pressing a button, is
			// treated as cancel instead of indexing the array.
			if (returnVal < 0) {
				return "CANCEL";
			}
			return options[returnVal];
		}

		static class AskOverwriteRunnable
				implements Runnable {
			final ImportOverwriteQuery query;
			private final String file;
			private final int[] result;

			AskOverwriteRunnable(ImportOverwriteQuery query, String file,
					int[] result) {
				this.query = query;
				this.file = file;
				this.result = result;
			}

			public void run() {

				String title = FrameworkMessages.ZFExampleProjectCreationWizard_6;
				String message = NLS.bind(FrameworkMessages.ZFExampleProjectCreationWizard_7, file);
				String[] options = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.YES_TO_ALL_LABEL, IDialogConstants.CANCEL_LABEL };
				// Button index 0 (Yes) is the default button.
				MessageDialog dialog = new MessageDialog(query.wizard.getShell(), title, null, message, MessageDialog.QUESTION, options, 0);
				result[0] = dialog.open();
			}
		}
	}
}
