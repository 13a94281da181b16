/*
 * Shared run logic for reports that produce an output file and open it. If no earlier output
 * exists, a user-visible UI job uses the subclass's generateReport to build one from inputPath in
 * the preferred output directory. The job then opens the file, caches its path and notifies the
 * listener. Otherwise the cached file is reopened directly. buildOutputPath gives subclasses a
 * unique file name based on the launch configuration name.
 */
package com.weldevex.php.phpunit.ui.view.actions.reporting;

import com.weldevex.php.utils.Logger;
import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.ui.preference.PHPUnitPreferenceKeys;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.WorkbenchJob;

abstract class ViewReportAction extends ReportAction {

	/**
	 * Null until a run succeeds; clearReportPath sets it back to null so the next run regenerates.
	 */
	protected transient String reportPath;
	transient IReportRunListener listener;
	/**
	 * True for entries that trimming the recent list must keep.
	 */
	private boolean persistent;

	public ViewReportAction(IReportRunListener listener) {
		this(listener, false);
	}

	public void clearReportPath() {
		reportPath = null;
	}

	protected ViewReportAction(IReportRunListener listener, boolean persistent) {
		this.listener = listener;
		this.persistent = persistent;
		setImageDescriptor(PHPUnitPlugin.getImageDescriptor("elcl16/report.gif")); //$NON-NLS-1$
		setHoverImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("elcl16/report.gif")); //$NON-NLS-1$
	}

	@Override
	public void run() {
		try {
			if (reportPath == null || !new File(reportPath).exists()) {
				final String baseName = getDefaultDirectory();
				WorkbenchJob job = new WorkbenchJob(
						PHPUnitView.getInstance().getDisplay2(),
						PHPUnitMessages.ViewReportAction_Converting) {
					/*
					 * @see WorkbenchJob#runInUIThread(IProgressMonitor)
					 */
					public IStatus runInUIThread(IProgressMonitor monitor) {
						try {
							String reportPath = generateReport(inputPath,
									baseName, monitor);
							openReport(reportPath);
							ViewReportAction.this.reportPath = reportPath;

							// The listener is told only after both generating and opening succeed.
							// A CoreException becomes the job's result status instead.
							listener.onReportRun(ViewReportAction.this);
						} catch (CoreException e) {
							return e.getStatus();
						}
						return Status.OK_STATUS;
					}
				};
				job.setUser(true);
				job.schedule();
				return;
			} else {
				openReport(reportPath);
				listener.onReportRun(this);
			}
		} catch (Exception e) {
			Logger.logException(e);
			PHPUnitPlugin.logError(e);
		}
	}

	protected abstract void openReport(String reportPath) throws CoreException;

	protected abstract String generateReport(String xmlPath, String baseName,
			IProgressMonitor monitor) throws CoreException;

	protected String buildOutputPath(String outputDir, String extension)
			throws CoreException {
		String launchConfigurationName = PHPUnitView.getInstance().getLaunch()
				.getLaunchConfiguration().getName();
		String reportPath = outputDir + File.separatorChar
				+ launchConfigurationName + getNameSuffix() + '.' + extension;
		if (!new File(reportPath).exists()) {
			return reportPath;
		}
		// Example: for launch configuration tests and suffix .plain with extension html, the names
		// tried are tests.plain.html, then tests.plain(1).html up to tests.plain(1023).html. If
		// all of them exist, a CoreException is raised.
		for (int i = 1; i < 1024; i++) {
			reportPath = outputDir + File.separatorChar
					+ launchConfigurationName + getNameSuffix() + '(' + i + ')'
					+ '.' + extension;
			if (!new File(reportPath).exists()) {
				return reportPath;
			}
		}
		throw new CoreException(new Status(IStatus.ERROR,
				"com.weldevex.php.phpunit",
				PHPUnitMessages.ViewReportAction_UnableToSetName));
	}

	protected abstract String getNameSuffix();

	private String getDefaultDirectory() {
		return PHPUnitPreferenceKeys.getReportOutputDirectory();
	}

	@Override
	public boolean isPersistent() {
		return persistent;
	}

}
