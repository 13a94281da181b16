/*
 * Forwards each double-click event from the tree to the viewer's handleDoubleClick method, keeping
 * only the viewer it was built with as state.
 */
package com.weldevex.php.remote.ui.views;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class RemoteSystemsViewer$1 implements IDoubleClickListener {
		final RemoteSystemsViewer viewer;

		RemoteSystemsViewer$1(RemoteSystemsViewer viewer) {
			this.viewer = viewer;
		}

		public void doubleClick(DoubleClickEvent event) {
			this.viewer.handleDoubleClick(event);
		}
	}
