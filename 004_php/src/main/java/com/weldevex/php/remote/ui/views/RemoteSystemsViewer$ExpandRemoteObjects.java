/*
 * Callback that re-expands a recorded list of RemoteSystemsViewer$ExpandedItem entries once a
 * fetch completes. done runs expandItems directly when already on a display thread, and otherwise
 * posts it with asyncExec. For each remote entry it finds the matching tree item and expands it
 * with a new callback that covers only the entries beneath it, so deeper levels expand after their
 * parent's children arrive. Entries that are not remote are expanded through their data.
 */
package com.weldevex.php.remote.ui.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.core.model.IRSECallback;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

class RemoteSystemsViewer$ExpandRemoteObjects implements IRSECallback {
		final RemoteSystemsViewer viewer;
		private List items;

		public RemoteSystemsViewer$ExpandRemoteObjects(
				RemoteSystemsViewer viewer, List listOfItems) {
			this.viewer = viewer;
			this.items = listOfItems;
		}

		public void done(IStatus status, Object result) {
			// Display.getCurrent() is non-null only on a UI thread, where widgets may be touched
			// directly.
			if (Display.getCurrent() != null) {
				expandItems();

				if (!RemoteSystemsViewer.fallThrough)
					return;
			}

			PlatformUI.getWorkbench().getDisplay().asyncExec(
					new RemoteSystemsViewer$ExpandRemoteObjects$1(this));
		}

		void expandItems() {
			boolean fFlag = RemoteSystemsViewer.fallThrough;
			int i = 0;
			int check = 0;

			if (!fFlag)
				check = 1;

			while (true) {
				if (check != 0) {
					if (i >= this.items.size())
						return;

					check = 0;
					continue;
				}

				RemoteSystemsViewer$ExpandedItem expandedItem = (RemoteSystemsViewer$ExpandedItem) this.items
						.get(i);

				expand: {
					if (expandedItem.isRemote()) {
						Item remoteItem = this.viewer.findRemoteItem(
								expandedItem.remoteName,
								expandedItem.subSystem,
								expandedItem.treeItem);

						// Entries whose item cannot be found, or whose item was disposed, are
						// skipped.
						if ((remoteItem == null)
								|| (remoteItem.isDisposed()))
							break expand;

						// This is null when no recorded entry lies under this one, so the
						// expansion then carries no follow-up callback.
						IRSECallback callback = createCallback(expandedItem,
								this.items);

						this.viewer.expandItem(remoteItem, callback);

						((TreeItem) remoteItem).setExpanded(true);
						if (!fFlag)
							break expand;
					}

					if (expandedItem.data != null) {
						this.viewer.setExpandedState(expandedItem.data,
								true);
					}
				}

				i++;
				check = 1;
			}
		}

		// collects the items lying below the given one so they get expanded once it has its children
		private IRSECallback createCallback(RemoteSystemsViewer$ExpandedItem item,
				List allItems) {
			boolean fFlag = RemoteSystemsViewer.fallThrough;
			List children = new ArrayList();

			String remoteName = item.remoteName;
			Object data = item.data;
			// Reads remoteAdapter, so this is reached only for remote entries, where the adapter
			// is set.
			String absoluteName = item.remoteAdapter.getAbsoluteName(data);

			int i = 0;
			int check = 0;

			if (!fFlag)
				check = 1;

			while (true) {
				if (check != 0) {
					if (i >= allItems.size())
						break;

					check = 0;
					continue;
				}

				RemoteSystemsViewer$ExpandedItem expandedItem = (RemoteSystemsViewer$ExpandedItem) allItems
						.get(i);

				collect: {
					// Entries with the same remote name, including the item itself, are not
					// collected. An entry is collected when its remote name starts with this one,
					// as /home/a/b does under /home/a, or when its adapter's parent name equals
					// this item's absolute name.
					if (!remoteName.equals(expandedItem.remoteName)) {
						if ((expandedItem.remoteName != null)
								&& (expandedItem.remoteName
										.startsWith(remoteName))) {
							children.add(expandedItem);

							if (!fFlag)
								break collect;
						}

						Object childData = expandedItem.data;
						String parentName = expandedItem.remoteAdapter.getAbsoluteParentName(childData);

						if (absoluteName.equals(parentName)) {
							children.add(expandedItem);
						}

					}
				}

				i++;
				check = 1;
			}

			// Returning null when nothing was collected means no empty follow-up callback is
			// created.
			if (children.size() > 0) {
				return new RemoteSystemsViewer$ExpandRemoteObjects(this.viewer,
						children);
			}

			return null;
		}
	}
