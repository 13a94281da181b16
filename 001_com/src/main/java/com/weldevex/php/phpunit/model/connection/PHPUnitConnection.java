/*
 * Starts a PHPUnit session for a launch through one shared connection object. launch first opens
 * the PHPUnit view. If that view reports a run in progress, it shows an error dialog on the UI
 * thread and refuses the launch by returning false. Otherwise it resets the shared message parser
 * and creates a listener for the port and launch. It hands that listener to the view, registers it
 * with the debug launch manager and only then starts it listening. The enabled flag is read when
 * each listener is created, so setEnabled must be called before launch to affect that session.
 */
package com.weldevex.php.phpunit.model.connection;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * Main class responsible for maintaining connection between Eclipse and the
 * running PHPUnit session.
 * 
 */
public class PHPUnitConnection {

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	protected static PHPUnitConnection instance = null;

	/**
	 * Connection uses listener to interact with launch.
	 */
	private PHPUnitConnectionListener listener;
	
	private boolean enabled = true;

	public static PHPUnitConnection getInstance() {
		if (instance == null) {
			instance = new PHPUnitConnection();
		}
		return instance;
	}

	private PHPUnitConnection() {
	}

	public boolean launch(final int port, final ILaunch launch) {

		PHPUnitView.showView(true);

		final PHPUnitMessageParser parser = PHPUnitMessageParser.getInstance();
		if (PHPUnitView.getInstance() != null && PHPUnitView.getInstance().isRunning()) {
			// syncExec runs the dialog on the UI thread and waits for it, so false is returned
			// only after the dialog code has run.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					int sessionFlag = PHPUnitMessageParser.sessionErrorCount;
					ErrorDialog
							.openError(
									Display.getCurrent().getActiveShell(),
									PHPUnitMessages.PHPUnitConnection_Launching,
									PHPUnitMessages.PHPUnitConnection_Unable_to_run,
									new Status(
											IStatus.ERROR,
											"com.weldevex.php.phpunit",
											0,
											PHPUnitMessages.PHPUnitConnection_Previous_session_exists,
											null));
					if (PHPUnitElement.toggled) {
						++sessionFlag;
						PHPUnitMessageParser.sessionErrorCount = sessionFlag;
					}
				}
			});
			
			return false;
		}
		// The element registry and root group are cleared only for a launch that goes ahead.
		parser.reset();

		// Replaces any earlier listener, so getListener returns the one for the most recent
		// accepted launch.
		listener = new PHPUnitConnectionListener(port, launch, enabled);
		if (PHPUnitView.getInstance() != null) {
			PHPUnitView.getInstance().startLaunch(launch, listener);
		}
		DebugPlugin.getDefault().getLaunchManager()
				.addLaunchListener(listener);
		listener.startListening();
		
		return true;
	}

	public PHPUnitConnectionListener getListener() {
		return listener;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
