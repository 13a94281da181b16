/*
 * Runnable that first refreshes the viewer's property sheet and then updates the captured data
 * with the same fixed pair of package names, in that order.
 */
package com.weldevex.php.remote.ui.views;

class RemoteSystemsViewer$5 implements Runnable {
		final RemoteSystemsViewer viewer;
		private final Object data;

		RemoteSystemsViewer$5(RemoteSystemsViewer viewer,
				Object data) {
			this.viewer = viewer;
			this.data = data;
		}

		public void run() {
			this.viewer.updatePropertySheet();
			String[] packageNames = {
					"org.eclipse.jface.text",
					"org.eclipse.jface.image" };

			this.viewer.update(this.data, packageNames);
		}
	}
