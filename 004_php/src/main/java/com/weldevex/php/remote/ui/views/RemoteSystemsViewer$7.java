package com.weldevex.php.remote.ui.views;

import org.eclipse.swt.widgets.Widget;

/**
 * Runnable that refreshes one widget, passing the given expand flag and a fixed true as the fourth
 * argument.
 */
class RemoteSystemsViewer$7 implements Runnable {
		final RemoteSystemsViewer viewer;
		private final Widget widget;
		private final Object data;
		private final boolean expand;

		RemoteSystemsViewer$7(RemoteSystemsViewer viewer,
				Widget widget, Object data, boolean expand) {
			this.viewer = viewer;
			this.widget = widget;
			this.data = data;
			this.expand = expand;
		}

		public void run() {
			this.viewer.refreshWidget(this.widget, this.data, this.expand, true);
		}
	}
