/*
 * UI-thread step queued by the polling job in RemoteSystemsViewer$6 once the tree item's children
 * have arrived; it selects the remote objects under that item. It does nothing if the workbench is
 * closing or the item was disposed, because either can happen between queuing and running.
 */
package com.weldevex.php.remote.ui.views;

import java.util.List;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;

class RemoteSystemsViewer$6$1 implements Runnable {
		final RemoteSystemsViewer$6 owner;
		private final IWorkbench workbench;
		private final TreeItem item;
		private final List list;
		private final ISubSystem system;
		private final String name;

		RemoteSystemsViewer$6$1(RemoteSystemsViewer$6 owner,
				IWorkbench workbench, TreeItem item,
				List list, ISubSystem system, String name) {
			this.owner = owner;
			this.workbench = workbench;
			this.item = item;
			this.list = list;
			this.system = system;
			this.name = name;
		}

		public void run() {
			if (!this.workbench.isClosing()) {
				if (!this.item.isDisposed()) {
					// A non-null list selects several objects at once, and when fallThrough is
					// false the single-name selection below is skipped.
					if (this.list != null) {
						this.owner.viewer.selectRemoteObjects(this.list, this.system, this.item);

						if (!RemoteSystemsViewer.fallThrough)
							return;
					}

					this.owner.viewer.selectRemoteObject((Object) this.name, this.system, (Item) this.item);
				}
			}
		}
	}
