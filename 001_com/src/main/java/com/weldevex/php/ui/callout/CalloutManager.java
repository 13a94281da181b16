package com.weldevex.php.ui.callout;

import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.ui.StartupRunner;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

/**
 * Makes callouts and shows those asked for before the workbench was up.
 */
public class CalloutManager {

	/**
	 * Guarded by the lock on CalloutManager.class, taken by queue and by the showing job.
	 */
	private static final List<CalloutWindow> waiting = new ArrayList<CalloutWindow>();

	public static CalloutWindow createCallout(String title, String text, String helpId,
			CalloutWindow.CalloutType type, int timeout, boolean sticky, String id) {
		return new CalloutWindow(title, text, helpId, type, timeout, sticky);
	}

	static synchronized void queue(CalloutWindow callout) {
		waiting.add(callout);
	}

	/**
	 * Shows the waiting callouts once the workbench is up.
	 */
	public static void showCallouts() {
		// A UIJob, since the callout shells must be made on the UI thread.
		StartupRunner.getInstance().schedule(new UIJob(PHPUIMessages.getString("CalloutManager.showing")) { //$NON-NLS-1$
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				List<CalloutWindow> shown;
				synchronized (CalloutManager.class) {
					// Copied and cleared under the lock, then shown outside it, so queue never
					// waits on the UI; callouts queued after this run wait for the next call.
					shown = new ArrayList<CalloutWindow>(waiting);
					waiting.clear();
				}
				for (CalloutWindow callout : shown) {
					callout.show();
				}
				return Status.OK_STATUS;
			}
		});
	}
}
