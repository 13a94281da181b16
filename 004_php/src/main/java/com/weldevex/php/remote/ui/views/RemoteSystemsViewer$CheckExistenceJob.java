/*
 * Background job that fetches the current children of a context's model object. If the given
 * element is no longer among them, it posts a UI-thread runnable that fires a resource change
 * event for that model object. The children are fetched on the job thread, and only the event is
 * posted asynchronously to Display.getDefault(). The tree item passed to the constructor is not
 * stored.
 */
package com.weldevex.php.remote.ui.views;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.ui.view.IContextObject;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

public class RemoteSystemsViewer$CheckExistenceJob extends Job {
		private IAdaptable adaptable;
		IContextObject context;

		public RemoteSystemsViewer$CheckExistenceJob(
				IAdaptable adaptable, TreeItem item,
				IContextObject context) {
			super("Check existence");
			this.adaptable = adaptable;
			this.context = context;
		}

		public IStatus run(IProgressMonitor monitor) {
			ISystemViewElementAdapter adapter = (ISystemViewElementAdapter) this.context
					.getModelObject().getAdapter(
							ISystemViewElementAdapter.class);

			// Without a view adapter nothing is checked, and the job still returns OK status.
			if (adapter != null) {
				Object[] children = adapter
						.getChildren(this.context, monitor);

				if (!containsElement(children, this.adaptable)) {
					Display.getDefault().asyncExec(
							new RemoteSystemsViewer$CheckExistenceJob$1(this));
				}
			}

			return Status.OK_STATUS;
		}

		/**
		 * An entry matches by identity, by equals, or by equal non-null absolute names from both
		 * sides' view adapters. An element without an adapter can match only by identity or
		 * equals. Example: two distinct objects whose adapters both report the same absolute name
		 * count as contained.
		 */
		public static boolean containsElement(Object[] data,
				IAdaptable element) {
			boolean fFlag = RemoteSystemsViewer.fallThrough;
			ISystemViewElementAdapter elementAdapter = (ISystemViewElementAdapter) element
					.getAdapter(ISystemViewElementAdapter.class);

			String elementName = elementAdapter == null ? null
					: elementAdapter.getAbsoluteName(element);

			int i = 0;
			int check = 0;

			if (!fFlag)
				check = 1;

			while (true) {
				if (check != 0) {
					if (i >= data.length)
						return false;

					check = 0;
					continue;
				}

				if ((element == data[i])
						|| (element.equals(data[i]))) {
					return true;
				}

				// Entries that are not IAdaptable can match only through the identity or equals
				// test above.
				if ((data[i] instanceof IAdaptable)) {
					IAdaptable child = (IAdaptable) data[i];

					ISystemViewElementAdapter childAdapter = (ISystemViewElementAdapter) child
							.getAdapter(ISystemViewElementAdapter.class);

					if (childAdapter != null) {
						String childName = childAdapter
								.getAbsoluteName(child);

						if ((elementName != null)
								&& (childName != null)
								&& (elementName.equals(childName))) {
							return true;
						}

					}

				}

				i++;
				check = 1;
			}
		}
	}
