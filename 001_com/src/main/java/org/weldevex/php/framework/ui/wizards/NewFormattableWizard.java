/*
 * Wizard base for creating a PHP file from a template: on finish it compiles the chosen template,
 * fills "{key}" placeholders from the subclass's getTemplateParameters, creates the file and runs
 * the active PHP formatter over it. performFinish gathers all inputs first and hands them to a
 * FormattedCodeInsertion, which the wizard container runs on a forked thread. Subclasses set the
 * two inherited page fields in addPages and supply the parameter map.
 */
package org.weldevex.php.framework.ui.wizards;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.formatter.IContentFormatter;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.ui.Logger;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.internal.ui.preferences.PHPTemplateStore;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * Enhanced {@link PHPFileCreationWizard} that fills template parameters into
 * the created file and formats it with the active formatter.
 */
public abstract class NewFormattableWizard extends PHPFileCreationWizard {

	/**
	 * init is called first so the wizard has the workbench and selection before the dialog creates
	 * its pages.
	 */
	public static void openWizard(NewFormattableWizard wizard, Shell shell,
			IStructuredSelection selection) {
		wizard.init(PlatformUI.getWorkbench(), selection);
		WizardDialog wd = new WizardDialog(shell, wizard);
		wd.open();
	}

	public NewFormattableWizard() {
		// Page settings are kept in the plugin's dialog settings.
		setDialogSettings(ZendFrameworkPlugin.getDefault().getDialogSettings());
	}

	@Override
	public boolean performFinish() {
		String containerName = phpFileCreationWizardPage.getContainerName();
		String fileName = phpFileCreationWizardPage.getFileName();
		PHPTemplateStore.CompiledTemplate compiledTemplate = newPhpTemplatesWizardPage
				.compileTemplate(containerName, fileName);
		IRunnableWithProgress op = new FormattedCodeInsertion(this,
				containerName, compiledTemplate, fileName,
				getTemplateParameters());
		try {
			// Forked and not cancelable; a CoreException from the runnable arrives wrapped in
			// InvocationTargetException and its message is shown, and returning false keeps the
			// wizard open.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(),
					FrameworkMessages.NewControllerWizard_error_title,
					realException.getMessage());
			return false;
		}

		return true;
	}

	protected abstract Map<String, String> getTemplateParameters();

	/**
	 * Creates the file from the template with its "{key}" placeholders
	 * replaced, then formats the created file.
	 */
	static class FormattedCodeInsertion implements IRunnableWithProgress {
		private final String containerName;
		private final PHPTemplateStore.CompiledTemplate template;
		private final Map<String, String> parameters;
		final NewFormattableWizard wizard;
		private final String fileName;

		private FormattedCodeInsertion(NewFormattableWizard wizard,
				String containerName, PHPTemplateStore.CompiledTemplate compiledTemplate,
				String fileName, Map parameters) {
			this.wizard = wizard;
			this.containerName = containerName;
			this.template = compiledTemplate;
			this.fileName = fileName;
			this.parameters = parameters;
		}
		public void run(IProgressMonitor monitor) throws InvocationTargetException {
			String content = template.string;
			// Each key is matched as literal braces around it, so with key "1" and value
			// "FormatDate" every "{1}" becomes "FormatDate"; a key with no placeholder changes
			// nothing.
			if (null != content && null != parameters) {
				for(Map.Entry<String, String> entry : parameters.entrySet()) {
					content = content.replaceAll("\\{"+entry.getKey()+"\\}", entry.getValue());
				}
			}

			try {
				new PHPFileCreationWizard.FileCreator() {
					@Override
					protected void normalizeFile(IFile file) {
						// After the base normalization the whole document is formatted and saved;
						// the model is released in finally because getModelForEdit must be paired
						// with releaseFromEdit. IO and core failures while formatting are only
						// logged, so the created file still stands.
						super.normalizeFile(file);
						final IContentFormatter activeFormatter = PHPUiPlugin.getDefault().getActiveFormatter();
						try {
							final IStructuredModel model = StructuredModelManager.getModelManager().getModelForEdit(file);
							if (model == null)
								return;
							try {
								final IStructuredDocument document = model.getStructuredDocument();
								activeFormatter.format(document, new Region(0, document.getLength()));
								model.save();
							}
							finally {
								if (model != null)
									model.releaseFromEdit();
							}
						} catch (IOException e) {
							Logger.logException(e);
						} catch (CoreException e) {
							Logger.logException(e);
						}
					}
				}.createFile(wizard, containerName, fileName, monitor, content,
						template.offset);
			} catch (CoreException e) {
				// Wrapped so performFinish can report creation failures; monitor.done runs on
				// every path.
				throw new InvocationTargetException(e);
			} finally {
				monitor.done();
			}
		}
	}
}
