/*
 * Records the button number of each mouse press in the viewer's mouseButton field, so that other
 * viewer code can read which button was last used.
 */
package com.weldevex.php.remote.ui.views;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class RemoteSystemsViewer$3 extends MouseAdapter {
		final RemoteSystemsViewer viewer;

		RemoteSystemsViewer$3(RemoteSystemsViewer viewer) {
			this.viewer = viewer;
		}

		public void mouseDown(MouseEvent event) {
			this.viewer.mouseButton = event.button;

			if (!this.viewer.mouseDownEnabled) {
				return;
			}
		}
	}
