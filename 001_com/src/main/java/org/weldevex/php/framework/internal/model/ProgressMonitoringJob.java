package org.weldevex.php.framework.internal.model;

import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A job that only shows progress: work done elsewhere reports to {@link #getMonitor()}, which
 * passes it on to the job's monitor while the job runs; {@link #terminate()} ends the job.
 */
public class ProgressMonitoringJob extends Job {

	private final CountDownLatch done = new CountDownLatch(1);
	/**
	 * Set only while run() executes; reports made before the job starts or after it ends go
	 * nowhere.
	 */
	private volatile IProgressMonitor jobMonitor;

	private final IProgressMonitor monitor = new NullProgressMonitor() {
		@Override
		public void beginTask(String name, int totalWork) {
			if (jobMonitor != null)
				jobMonitor.beginTask(name, totalWork);
		}

		@Override
		public void setTaskName(String name) {
			if (jobMonitor != null)
				jobMonitor.setTaskName(name);
		}

		@Override
		public void subTask(String name) {
			if (jobMonitor != null)
				jobMonitor.subTask(name);
		}

		@Override
		public void worked(int work) {
			if (jobMonitor != null)
				jobMonitor.worked(work);
		}

		@Override
		public boolean isCanceled() {
			// Reads as not canceled until the job is running.
			return jobMonitor != null && jobMonitor.isCanceled();
		}
	};

	public ProgressMonitoringJob() {
		super("Extracting files");
	}

	public IProgressMonitor getMonitor() {
		return monitor;
	}

	public void terminate() {
		done.countDown();
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		jobMonitor = monitor;
		try {
			// Holds the job's thread until terminate(); an interrupt also ends the wait, and the
			// interrupt flag is restored.
			done.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Cleared before done(), so reports after this point go nowhere.
		jobMonitor = null;
		monitor.done();
		return Status.OK_STATUS;
	}
}
