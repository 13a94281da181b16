/*
 * Creates a module folder tree under application/ and, when asked, registers the module's
 * controller directory in the project's Initializer.php or, failing that, bootstrap.php.
 * performFinish only reads the page and schedules a UI-thread job, so the wizard closes at once
 * and failures surface as the job's error status or log entries. The job parses the init file with
 * ModuleLocationSearcher to find an existing controller-directory call and inserts a new
 * addControllerDirectory line in front of it, reusing that call's receiver text.
 */
package org.weldevex.php.framework.ui.wizards;

import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.php.internal.core.ast.nodes.ASTParser;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.ui.dialogs.saveFiles.SaveFilesHandler;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.progress.WorkbenchJob;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.ui.wizards.page.ModuleCreationWizardPage;

/**
 * Wizard for creating new module folders, if the Initializer can be located
 * also update it with module creation code.
 *
 */
public class NewModuleWizard extends Wizard implements INewWizard {

	protected ModuleCreationWizardPage creationPage;
	protected IStructuredSelection selection;
	/**
	 * Ends the inserted line, so the existing call stays on its own following line.
	 */
	final static String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$

	public NewModuleWizard() {
		setWindowTitle(FrameworkMessages.NewModuleWizard_title);
	}

	@Override
	public void addPages() {
		creationPage = new ModuleCreationWizardPage(selection);
		addPage(creationPage);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	@Override
	public boolean performFinish() {
		final String moduleName = creationPage.getFileName();
		final IProject project = creationPage.getProject();

		// Module name and project are captured before the wizard closes, for use when the job runs
		// later.
		WorkbenchJob job = new WorkbenchJob(
				FrameworkMessages.NewControllerWizard_title) {

			public IStatus runInUIThread(IProgressMonitor monitor) {
				try {
					// Four units are declared; the steps below report progress one unit at a time.
					monitor.beginTask(
						FrameworkMessages.NewControllerWizard_title, 4);
					boolean updateFrontController = creationPage.isUpdateFrontController();
					if (project == null) {
							return new Status(Status.ERROR, "org.weldevex.php.framework", //$NON-NLS-1$
								FrameworkMessages.NewControllerWizard_err_projectNotFound);
					}

					// Find the initializer if there is one
					IFile initFile = project
						.getFile(new Path("/application/Initializer.php")); //$NON-NLS-1$
					// Initializer.php is preferred and bootstrap.php is the fallback; with
					// neither, the folders are still created but no file is edited.
					if (initFile != null && initFile.exists()) {
						// use it to host the module initialization code
					} else {
						initFile = project.getFile(new Path(
							"/application/bootstrap.php")); //$NON-NLS-1$
						if (initFile == null || !initFile.exists())
						{
							initFile = null;
						}
					}

					monitor.worked(1);

					String appFolder = "application/" + moduleName; //$NON-NLS-1$
					// Parents are created before children since a folder needs its parent to
					// exist; a folder that already exists makes create throw, which ends the job
					// with the refer-to-log error and skips the file edit.
					createFolder(project, monitor, appFolder);
					createFolder(project, monitor, appFolder + "/models"); //$NON-NLS-1$
					createFolder(project, monitor, appFolder + "/controllers"); //$NON-NLS-1$
					appFolder += "/views"; //$NON-NLS-1$
					createFolder(project, monitor, appFolder);
					createFolder(project, monitor, appFolder + "/helpers"); //$NON-NLS-1$
					createFolder(project, monitor, appFolder + "/filters"); //$NON-NLS-1$
					createFolder(project, monitor, appFolder + "/scripts"); //$NON-NLS-1$
					
					monitor.worked(1);
					if (initFile != null) {
						Program program = ASTParser.parse(new InputStreamReader(initFile.getContents()));
						
						ModuleLocationSearcher visitor = new ModuleLocationSearcher();
						program.accept(visitor);

						if (updateFrontController) {							
							// Nothing is inserted unless the user asked for it and a
							// controller-directory call was found, since the new line copies that
							// call's receiver.
							if (visitor.controllerDirStart != -1) {
								try {
									// save project's dirty editors
									boolean saved = saveProjectEditors(project);
									// The file is edited only once the project's editors hold no
									// unsaved changes, so the change applies to the saved
									// contents.
									if (saved) {
										saveProjectEditors(project);
										// edit the file
										TextFileChange fc = new TextFileChange("name", initFile); //$NON-NLS-1$
										String s = buildInsertText(initFile, moduleName,
												visitor);
										// Inserting at the receiver's start puts the new statement
										// directly before the located call.
										fc.setEdit(new InsertEdit(
												visitor.controllerDirStart,
												s));
										fc.perform(monitor);
									}
								} catch (Exception e) {
									ZendFrameworkPlugin.logError(e);
								}
								monitor.worked(1);
							}
						}
					}
				} catch (Exception e) {
					ZendFrameworkPlugin.logError(e);
					return new Status(Status.ERROR, "org.weldevex.php.framework", //$NON-NLS-1$
						FrameworkMessages.NewControllerWizard_err_referToLog);
				} finally {
					monitor.done();
				}

				return Status.OK_STATUS;
			}

			private String buildInsertText(IFile initFile,
					String moduleName, ModuleLocationSearcher visitor) {
				// With receiver "$front" and module "blog" the text is
				// "$front->addControllerDirectory('../application/blog/controllers', 'blog');"
				// followed by the line separator.
				String altArg = readRange(initFile, visitor.controllerDirStart, visitor.controllerDirEnd);
				// add a line for the module in front of the located call
				StringBuffer sb = new StringBuffer();
				sb.append( altArg );
				sb.append( "->" ); //$NON-NLS-1$
				sb.append( "addControllerDirectory" ); //$NON-NLS-1$
				sb.append( "('../application/" ); //$NON-NLS-1$
				sb.append( moduleName );
				sb.append( "/controllers', '" ); //$NON-NLS-1$
				sb.append( moduleName );
				sb.append( "');" ); //$NON-NLS-1$
				sb.append( LINE_SEPARATOR );
				return sb.toString();
			}

			// Reads the characters between the AST offsets in the file's charset by skipping to
			// the start and reading end minus start characters; on IO, core or index errors it
			// logs and returns null.
			private String readRange(IFile file, int controllerDirStart,
					int controllerDirEnd) {
				char[] chars = new char[controllerDirEnd - controllerDirStart];
				try {
					InputStreamReader input = new InputStreamReader(file.getContents(), file.getCharset());
					input.skip(controllerDirStart);
					input.read(chars, 0, controllerDirEnd - controllerDirStart);
					return new String(chars);
				} catch (IOException e) {
					ZendFrameworkPlugin.logError(e);
				} catch (CoreException e) {
					ZendFrameworkPlugin.logError(e);
				} catch (IndexOutOfBoundsException e) {
					ZendFrameworkPlugin.logError(e);
				}
				return null;
			}
		};
		job.setUser(true);
		job.schedule();

		return true;
	}

	/**
	 * Creates the folder with the force and local flags set; a CoreException propagates to the
	 * job's error handling.
	 */
	final void createFolder(IProject project, IProgressMonitor monitor,
			String path) throws CoreException {
		IFolder newFolder = project.getFolder(path);
		newFolder.create(true, true, monitor);
	}

	/**
	 * Asks to save the project's dirty editors.
	 *
	 * @param project project whose editors should be saved
	 * @return {@code true} if the request was accepted and no dirty editors
	 * of the project remain, {@code false} otherwise
	 */
	final boolean saveProjectEditors(IProject project) {
		if (!SaveFilesHandler
			.handle(project, false, false, new NullProgressMonitor()).isAccepted()) {
			return false;
		}
		if (SaveFilesHandler.getDirtyEditors(project).size() == 0) {
			return true;
		}
		return false;
	}

}
