/*
 * Opens the selected project's Visual Studio solution from an Eclipse command, after saving all
 * dirty editors and stopping if that save is cancelled. It takes the first element of a structured
 * selection, looks for a solution named after the project at the project root and then in the
 * Windows Phone platform folder, and passes its file-system path to WPSimulator.
 */
package com.weldevex.php.ccm.internal.ui.win32.commands;

import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.ui.win32.cmd.WPSimulator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenInVSHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {

		// save all dirty editors
		boolean saved = PlatformUI.getWorkbench().saveAllEditors(true);
		// With the prompt enabled, a cancelled save returns false, so Visual Studio never opens on
		// unsaved sources.
		if (!saved) {
			return null;
		}

		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			if (!((IStructuredSelection) selection).isEmpty()) {
				// Only the first selected element counts; any further selections are ignored.
				Object element = ((IStructuredSelection) selection).getFirstElement();
				if (element instanceof IProject) {
					IProject project = (IProject) element;

					// For a project named Demo this resolves Demo.sln at the project root.
					IFile vsProjectFile = project.getFile(project.getName()
							+ ".sln"); //$NON-NLS-1$
					// fall back to the solution inside the Windows Phone platform folder
					if (vsProjectFile == null || !vsProjectFile.exists()) {
						PlatformService pSer = new PlatformService(
								SupportedPlatform.WINDOWS_PHONE);
						IFolder wpProjFolder = pSer.getPlatformFolder(project);
						vsProjectFile = wpProjFolder
								.getFile(project.getName() + ".sln"); //$NON-NLS-1$
					}
					// If neither location holds the solution, the command ends without any
					// message.
					if (vsProjectFile != null && vsProjectFile.exists()) {
						WPSimulator.openInVisualStudio(vsProjectFile
								.getLocation().toOSString());
					}
				}
			}
		}

		return null;
	}
}
