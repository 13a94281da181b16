/*
 * Snapshot of one expanded tree node, kept so that it can be re-expanded after a refresh. It keeps
 * the parent tree item, the node's data, and its absolute name and subsystem, taken from the
 * remote adapter or else from the view adapter. Finding a remote adapter also sets the viewer's
 * remoteItemExpanded flag, and debug output goes to standard output.
 */
package com.weldevex.php.remote.ui.views;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.widgets.TreeItem;

class RemoteSystemsViewer$ExpandedItem {
		TreeItem treeItem;
		String remoteName;
		ISubSystem subSystem;
		Object data;
		ISystemRemoteElementAdapter remoteAdapter;
		final RemoteSystemsViewer viewer;

		RemoteSystemsViewer$ExpandedItem(RemoteSystemsViewer viewer,
				TreeItem parentItem, TreeItem item) {
			boolean fFlag = RemoteSystemsViewer.fallThrough;
			this.viewer = viewer;
			this.treeItem = parentItem;
			this.data = item.getData();

			if (this.data != null) {
				// The remote adapter takes precedence; the view adapter below is consulted only
				// when none is found or fallThrough is set.
				this.remoteAdapter = viewer.getRemoteAdapter(this.data);

				if (this.remoteAdapter != null) {
					this.remoteName = this.remoteAdapter.getAbsoluteName(this.data);
					this.subSystem = this.remoteAdapter.getSubSystem(this.data);
					viewer.remoteItemExpanded = true;

					if (!viewer.debug)
						return;

					System.out
							.println("ExpandedRemoteItem added. remoteName = "
									+ this.remoteName);

					if (!fFlag)
						return;
				}

				ISystemViewElementAdapter viewAdapter = viewer
						.getViewAdapter(this.data);

				if (viewAdapter != null) {
					this.remoteName = viewAdapter
							.getAbsoluteName(this.data);
					this.subSystem = viewAdapter
							.getSubSystem(this.data);
				}

				if (!viewer.debug)
					return;

				System.out
						.println("ExpandedItem added. Data = "
								+ this.data);

				if (!fFlag)
					return;
			}

			if (viewer.debug)
				System.out.println("ExpandedItem added. Data = null");
		}

		/**
		 * Only entries with a remote adapter are looked up by name when expansion is restored.
		 */
		boolean isRemote() {
			return (this.remoteAdapter != null);
		}
	}
