/*
 * Runnable meant for syncExec on the display thread; it reports whether a tree item is still
 * waiting for its children. The item counts as pending when its first child shows the workbench's
 * pending-update label, and a disposed item counts as not pending, so pollers stop.
 */
package com.weldevex.php.remote.ui.views;

import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.internal.progress.ProgressMessages;

class RemoteSystemsViewer$CheckPending implements Runnable {
		/**
		 * Starts as true, so a caller reads pending until run has executed.
		 */
		private boolean pending = true;
		private TreeItem item;

		public RemoteSystemsViewer$CheckPending(TreeItem item) {
			this.item = item;
		}

		public void run() {
			if (this.item.isDisposed()) {
				this.pending = false;

				if (!RemoteSystemsViewer.fallThrough)
					return;
			}

			TreeItem[] children = this.item.getItems();
			// Children still count as pending when the first child shows the progress placeholder
			// label.
			this.pending = ((children.length > 0) && (ProgressMessages.PendingUpdateAdapter_PendingLabel
					.equals(children[0].getText())));
		}

		public boolean isPending() {
			return this.pending;
		}
	}
