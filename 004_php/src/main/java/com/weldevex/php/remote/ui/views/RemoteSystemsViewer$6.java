/*
 * Background job that waits until a tree item's pending placeholder child is gone and then queues
 * the remote-object selection on the UI thread. Every 100 ms it runs a
 * RemoteSystemsViewer$CheckPending through syncExec, because SWT widgets may only be read on the
 * display thread. Polling stops once the item is no longer pending or the workbench is closing,
 * and the job then returns OK status.
 */
package com.weldevex.php.remote.ui.views;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;

class RemoteSystemsViewer$6 extends Job {
		final RemoteSystemsViewer viewer;
		private final IWorkbench workbench;
		private final TreeItem item;
		private final List list;
		private final ISubSystem system;
		private final String name;

		RemoteSystemsViewer$6(RemoteSystemsViewer viewer,
				String jobName, IWorkbench workbench, TreeItem item,
				List list, ISubSystem system, String name) {
			super(jobName);
			this.viewer = viewer;
			this.workbench = workbench;
			this.item = item;
			this.list = list;
			this.system = system;
			this.name = name;
		}

		public IStatus run(IProgressMonitor monitor) {
			boolean fFlag = RemoteSystemsViewer.fallThrough;
			boolean pending = true;
			int i = 0;

			if (!fFlag)
				i = 1;

			// polls the item until its children are no longer pending, then selects on the UI thread
			while (true) {
				// A non-zero i means a check result is ready: keep polling while the item is still
				// pending and the workbench stays open.
				if (i != 0) {
					if (pending && !this.workbench.isClosing()) {
						i = 0;
						continue;
					}

					this.workbench.getDisplay().asyncExec(
							new RemoteSystemsViewer$6$1(this, this.workbench, this.item,
									this.list, this.system, this.name));

					return Status.OK_STATUS;
				}

				// An interrupted sleep is ignored and the item is simply checked again.
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}

				// A disposed item reports not pending, which also ends the wait.
				RemoteSystemsViewer$CheckPending checkPending = new RemoteSystemsViewer$CheckPending(this.item);
				this.workbench.getDisplay().syncExec(checkPending);
				pending = checkPending.isPending();
				i = 1;
			}
		}
	}
