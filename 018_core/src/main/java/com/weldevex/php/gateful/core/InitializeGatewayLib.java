/*
 * Copies a folder of files from the plug-in into a target directory on a worker thread and returns
 * the resulting status. run starts the worker and waits for it, and it pumps SWT events when
 * called on the display thread so the UI keeps responding.
 */
package com.weldevex.php.gateful.core;

import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.weldevex.php.framework.internal.model.EntriesNotFound;
import org.weldevex.php.framework.internal.model.FileUtils;

public class InitializeGatewayLib {

	private IPath workingLibPath;

	private String srcPath;

	/**
	 * Written by the worker thread and read by run once the worker has finished.
	 */
	protected IStatus status;

	public InitializeGatewayLib(String srcPath, IPath workingLibPath) {
		this.srcPath = srcPath;
		this.workingLibPath = workingLibPath;
	}

	public IStatus run(final IProgressMonitor monitor) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				status = doRun(monitor);
			}
		});
		t.start();

		Thread displayThread = Display.getDefault().getThread();
		Thread currentThread = Thread.currentThread();
		// Blocking the display thread with join would freeze the UI, so events are dispatched
		// until the worker ends.
		if (displayThread.equals(currentThread)) {
			while (t.isAlive()) {
				if (!Display.getDefault().readAndDispatch()) {
					Display.getDefault().sleep();
				}
			}
		} else {
			try {
				t.join();
			} catch (InterruptedException e) {
			}
		}
		return status;
	}

	private IStatus doRun(IProgressMonitor monitor) {
		try {
			// Creates the target directory before extracting into it.
			FileUtils.mkdir(workingLibPath, true);
			FileUtils.extract(GatefulPlugin.PLUGIN_ID, srcPath, workingLibPath, monitor);
		} catch (IOException e) {
			// I/O failures are logged and reported as an error status.
			GatefulPlugin.log(e);
			return new Status(IStatus.ERROR, GatefulPlugin.PLUGIN_ID, e.getMessage(), e);
		} catch (EntriesNotFound e) {
			// A missing source folder is reported with a message that names the plug-in and the
			// library root.
			Exception ex = new RuntimeException("Zend Gateway files not found in " + GatefulPlugin.PLUGIN_ID + "/" + GatefulContainerInitializer.GATEFUL_ROOT);
			GatefulPlugin.log(ex);
			return new Status(IStatus.ERROR, GatefulPlugin.PLUGIN_ID, ex.getMessage(), ex);
		}
		return Status.OK_STATUS;
	}

}
