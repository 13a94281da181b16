package org.weldevex.php.framework.internal.model;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A job that only shows the progress of work done on another thread: the work reports to
 * {@link #getProgressMonitor()}, and the job ends when {@link #stop()} is called.
 */
class ProgressMonitoringJob extends Job {

	private volatile IProgressMonitor jobMonitor = new NullProgressMonitor();
	private boolean stopped;

	ProgressMonitoringJob() {
		super(ZendFrameworkContainerInitializer.LIBRARY_NAME);
	}

	/**
	 * A monitor that forwards to the running job's monitor (to none before the job runs).
	 */
	IProgressMonitor getProgressMonitor() {
		return new ProgressMonitorWrapper(new NullProgressMonitor()) {
			@Override
			public IProgressMonitor getWrappedProgressMonitor() {
				return jobMonitor;
			}

			@Override
			public void beginTask(String name, int totalWork) {
				jobMonitor.beginTask(name, totalWork);
			}

			@Override
			public void worked(int work) {
				jobMonitor.worked(work);
			}

			@Override
			public void subTask(String name) {
				jobMonitor.subTask(name);
			}

			@Override
			public void done() {
				jobMonitor.done();
			}
		};
	}

	@Override
	protected synchronized IStatus run(IProgressMonitor monitor) {
		jobMonitor = monitor;
		while (!stopped) {
			try {
				wait();
			} catch (InterruptedException e) {
				break;
			}
		}
		jobMonitor = new NullProgressMonitor();
		return Status.OK_STATUS;
	}

	synchronized void stop() {
		stopped = true;
		notifyAll();
	}
}
