/*
 * Rebuilds a tree widget's children on the UI thread. It disposes the given old items, then
 * fetches the sorted children for the widget's element and creates one tree item per child. Items
 * that still carry data are first disassociated from the viewer, and the assertion checks that
 * this cleared their data before disposal. New children are created only when the widget itself
 * has data.
 */
package com.weldevex.php.remote.ui.views;

import org.eclipse.core.runtime.Assert;
import org.eclipse.rse.core.model.IRSECallback;
import org.eclipse.rse.internal.ui.view.ContextObjectWithViewer;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

class RemoteSystemsViewer$8 implements Runnable {
		final RemoteSystemsViewer viewer;
		private final Item[] items;
		private final Widget widget;
		private final IRSECallback callback;

		RemoteSystemsViewer$8(RemoteSystemsViewer viewer,
				Item[] items, Widget widget,
				IRSECallback callback) {
			this.viewer = viewer;
			this.items = items;
			this.widget = widget;
			this.callback = callback;
		}

		public void run() {
			boolean fFlag = RemoteSystemsViewer.fallThrough;

			// A null items array skips disposal and goes straight to rebuilding.
			if (this.items != null) {
				int i = 0;
				int check = 0;

				if (!fFlag)
					check = 1;

				while (true) {
					if (check != 0) {
						if (i >= this.items.length)
							break;

						check = 0;
					}
					else {
						if (this.items[i].getData() != null) {
							this.viewer.disassociate(this.items[i]);
							Assert
									.isTrue(this.items[i].getData() == null,
											"Second or later child is non -null");
						}

						this.items[i].dispose();
						i++;
						check = 1;
					}
				}

			}

			// The cast to TreeItem assumes the widget is a tree item whenever it carries data.
			if (this.widget.getData() != null) {
				ContextObjectWithViewer contextObject = this.viewer.getContextObject(
						(TreeItem) this.widget);

				// The callback is attached before the children are fetched, so that it belongs to
				// this request.
				if (this.callback != null) {
					contextObject.setCallback(this.callback);
				}

				Object[] children = this.viewer.getSortedChildren(contextObject);

				if (children != null) {
					int j = 0;
					int check = 0;

					if (!fFlag)
						check = 1;

					while (true) {
						if (check != 0) {
							if (j >= children.length)
								return;

							check = 0;
						}
						else {
							this.viewer.createTreeItem(this.widget, children[j], -1);
							j++;
							check = 1;
						}
					}

				}
			}
		}
	}
