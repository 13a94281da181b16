package com.weldevex.php.ui.welcomePage;

import com.weldevex.php.ui.FirstTimeStartup;
import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.ui.StartupRunner;
import com.weldevex.php.ui.ZendPhpUiPlugin;

import org.eclipse.core.commands.Command;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.progress.UIJob;

/**
 * Opens the welcome page on the first start of the installation.
 */
public class WelcomePageFirstTimeStartup {

	static final String OPEN_WELCOME_PAGE_COMMAND = "com.weldevex.php.welcomePage.open"; //$NON-NLS-1$

	public static void open() {
		// On every later start nothing is scheduled.
		if (!FirstTimeStartup.isFirstStartup()) {
			return;
		}
		// As a UIJob, the command runs on the UI thread, at whatever time the startup runner runs
		// it.
		StartupRunner.getInstance().schedule(new UIJob(PHPUIMessages.getString("WelcomePageFirstTimeStartup.0")) { //$NON-NLS-1$
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				Command command = PlatformUI.getWorkbench().getService(ICommandService.class)
						.getCommand(OPEN_WELCOME_PAGE_COMMAND);
				// When no installed plug-in defines the command, nothing opens and nothing is
				// logged.
				if (command.isDefined()) {
					try {
						PlatformUI.getWorkbench().getService(IHandlerService.class)
								.executeCommand(OPEN_WELCOME_PAGE_COMMAND, null);
					} catch (Exception e) {
						ZendPhpUiPlugin.logError(e);
					}
				}
				// OK is returned even after a failure, because the error is logged rather than
				// reported by the job.
				return Status.OK_STATUS;
			}
		});
	}
}
