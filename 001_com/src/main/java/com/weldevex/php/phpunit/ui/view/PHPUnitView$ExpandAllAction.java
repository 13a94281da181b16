/*
 * Toolbar action that expands every node of the owning view's test tree by calling expandAll on
 * that view's testViewer. The view enables it, like collapse, only when the current test group has
 * tests.
 */
package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;

import org.eclipse.jface.action.Action;

class PHPUnitView$ExpandAllAction extends Action {
	final PHPUnitView view;

	public PHPUnitView$ExpandAllAction(PHPUnitView view) {
		super();
		this.view = view;
		setText(PHPUnitMessages.PHPUnitView_Expand_Name);
		setToolTipText(PHPUnitMessages.PHPUnitView_Expand_ToolTip);
		// Disabled icon is taken from dlcl16, the enabled and hover icons from elcl16.
		setDisabledImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("dlcl16/expandall.gif"));
		setHoverImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("elcl16/expandall.gif"));
		setImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("elcl16/expandall.gif"));
	}

	@Override
	public void run() {
		view.testViewer.expandAll();
	}
}
