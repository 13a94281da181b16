/*
 * Passes each key press on the tree control straight to the viewer's handleKeyPressed method, and
 * keeps no state of its own.
 */
package com.weldevex.php.remote.ui.views;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class RemoteSystemsViewer$2 extends KeyAdapter {
		final RemoteSystemsViewer viewer;

		RemoteSystemsViewer$2(RemoteSystemsViewer viewer) {
			this.viewer = viewer;
		}

		public void keyPressed(KeyEvent event) {
			this.viewer.handleKeyPressed(event);
		}
	}
