/*
 * Background job that installs or uninstalls a chosen set of add-ons in one pass and folds their
 * failures into the job's result. A single InstallContext object is passed to every add-on, so any
 * state a step keeps in it is shared with the add-ons that follow.
 */
package com.weldevex.php.startup.core;

import com.weldevex.php.startup.Messages;
import com.weldevex.php.startup.core.addons.InstallContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class AddonsInstallJob extends Job {
	private AddOn[] selected;
	private int flag;
	public static final int INSTALL = 1;
	public static final int UNINSTALL = 2;

	public AddonsInstallJob(String name, AddOn[] selected, int flag) {
		super(name);
		this.selected = selected;
		this.flag = flag;
	}

	protected IStatus run(IProgressMonitor monitor) {
		List<IStatus> problems = new ArrayList<IStatus>();
		monitor.beginTask(this.getName(), selected.length);
		InstallContext context = new InstallContext();
		for (int i = 0; i < selected.length; ++i) {
			AddOn addon = selected[i];
			monitor.subTask(addon.getName());
			IStatus status;
			// Any flag value other than INSTALL, including UNINSTALL, takes the uninstall branch.
			if (this.flag == INSTALL)
				status = addon.install(context, monitor);
			else
				status = addon.uninstall(context, monitor);
			// On success AddOn returns the Status.OK_STATUS singleton, so an identity check is
			// enough to spot failures.
			if (status != Status.OK_STATUS)
				problems.add(status);
			monitor.worked(1);
			// Cancellation is checked only between add-ons, and it discards any problems gathered
			// so far.
			if (monitor.isCanceled())
				return Status.CANCEL_STATUS;
		}
		monitor.done();

		// No problems give OK. Exactly one problem is returned unwrapped: for example, three
		// add-ons with one failure return that add-on's own error status.
		if (problems.size() == 1) {
			return problems.get(0);
		}

		// several problems are reported together in one status
		if (problems.size() > 0) {
			IStatus[] statuses = problems.toArray(new IStatus[problems.size()]);
			return new MultiStatus("com.weldevex.php.startup", 0, statuses, Messages.AddonsInstallJob_ProblemsOccured, //$NON-NLS-1$
					null);
		}
		return Status.OK_STATUS;
	}
}
