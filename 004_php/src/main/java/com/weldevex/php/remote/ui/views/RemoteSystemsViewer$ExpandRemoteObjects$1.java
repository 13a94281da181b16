/*
 * Runnable that calls expandItems on the owning ExpandRemoteObjects, so that the expansion runs on
 * the UI thread.
 */
package com.weldevex.php.remote.ui.views;

class RemoteSystemsViewer$ExpandRemoteObjects$1 implements Runnable {
		final RemoteSystemsViewer$ExpandRemoteObjects objects;

		RemoteSystemsViewer$ExpandRemoteObjects$1(
				RemoteSystemsViewer$ExpandRemoteObjects objects) {
			this.objects = objects;
		}

		public void run() {
			this.objects.expandItems();
		}
	}
