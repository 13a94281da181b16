/*
 * Runnable that later hands the captured data to the viewer's update method, together with a fixed
 * pair of JFace package names.
 */
package com.weldevex.php.remote.ui.views;

class RemoteSystemsViewer$4 implements Runnable {
		final RemoteSystemsViewer viewer;
		private final Object data;

		RemoteSystemsViewer$4(RemoteSystemsViewer viewer,
				Object data) {
			this.viewer = viewer;
			this.data = data;
		}

		public void run() {
			String[] packageNames = {
					"org.eclipse.jface.text",
					"org.eclipse.jface.image" };

			this.viewer.update(this.data, packageNames);
		}
	}
