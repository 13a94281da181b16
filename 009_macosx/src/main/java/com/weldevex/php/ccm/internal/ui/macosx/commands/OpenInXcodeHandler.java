/*
 * Runs a workbench command that opens the selected project's Xcode project in Xcode. It saves
 * dirty editors first, then takes the first selected element if it is a project. It looks for a
 * folder named after the project plus .xcodeproj at the project root, then in the iOS platform
 * folder. Xcode is launched from a background user job, off the UI thread.
 */
package com.weldevex.php.ccm.internal.ui.macosx.commands;

import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.ui.macosx.Messages;
import com.weldevex.php.ccm.internal.ui.macosx.cmd.IOSSimulator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenInXcodeHandler extends AbstractHandler {

  private static final String XCODE_EXTENSION = ".xcodeproj"; //$NON-NLS-1$

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException {
    // saveAllEditors(true) asks the user before saving; if it returns false, the command stops and
    // nothing is opened.
    if (!PlatformUI.getWorkbench().saveAllEditors(true))
      return null;

    ISelection selection = HandlerUtil.getCurrentSelection(event);
    if (!(selection instanceof IStructuredSelection)
        || ((IStructuredSelection) selection).isEmpty())
      return null;

    Object element = ((IStructuredSelection) selection).getFirstElement();
    // Only the first selected element counts, and if it is not a project the command ends
    // silently.
    if (!(element instanceof IProject))
      return null;

    IProject project = (IProject) element;

    IFolder xcodeProjFile = project.getFolder(project.getName() + XCODE_EXTENSION);
    // When the root has no such folder, the iOS platform folder is searched instead; a project
    // named App is looked up as App.xcodeproj there.
    if (xcodeProjFile == null || !xcodeProjFile.exists()) {
      PlatformService platform = new PlatformService(SupportedPlatform.IOS);

      IFolder xcodeProjFolder = platform.getPlatformFolder(project);
      xcodeProjFile = xcodeProjFolder.getFolder(project.getName() + XCODE_EXTENSION);
    }

    if (xcodeProjFile != null && xcodeProjFile.exists()) {
      // The anonymous job can only capture a final variable, so the result is copied here.
      final IFolder file = xcodeProjFile;
      Job openInXcodeJob = new Job(Messages.OpenInXcodeHandler_OpenInXcodeJobTitle) {
        @Override
        protected IStatus run(IProgressMonitor monitor) {
          String projectLocation = file.getLocation().toOSString();

          IOSSimulator.openInXcode(projectLocation, monitor);

          return Status.OK_STATUS;
        }
      };
      // Marking the job as user-initiated lets the workbench show its progress to the user.
      openInXcodeJob.setUser(true);
      openInXcodeJob.schedule();
    }

    return null;
  }

}
