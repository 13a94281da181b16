/*
 * Pairs a tree item with whether it matched a filter; notMatched is set once as the inverse of
 * matched, and the shown methods only read these fields.
 */
package com.weldevex.php.remote.ui.views;

import org.eclipse.swt.widgets.TreeItem;

public class RemoteSystemsViewer$FilterMatch {
		protected boolean matched;
		protected boolean notMatched;
		protected TreeItem item;
		final RemoteSystemsViewer viewer;

		RemoteSystemsViewer$FilterMatch(RemoteSystemsViewer remoteSystemsViewer, TreeItem item,
				boolean matched) {
			this.viewer = remoteSystemsViewer;
			this.item = item;
			this.matched = matched;
			this.notMatched = (!matched);
		}

		boolean isMatched() {
			return this.matched;
		}

		boolean isNotMatched() {
			return this.notMatched;
		}

		TreeItem getItem() {
			return this.item;
		}
	}
