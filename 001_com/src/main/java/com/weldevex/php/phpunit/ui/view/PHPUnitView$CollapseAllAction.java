/*
 * Toolbar action that collapses every node of the owning view's test tree by calling collapseAll
 * on that view's testViewer. The view enables it only while the current test group holds at least
 * one test.
 */
package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;

import org.eclipse.jface.action.Action;

class PHPUnitView$CollapseAllAction extends Action {
	final PHPUnitView view;

	public PHPUnitView$CollapseAllAction(PHPUnitView view) {
		super();
		this.view = view;
		setText(PHPUnitMessages.PHPUnitView_Collapse_Name);
		setToolTipText(PHPUnitMessages.PHPUnitView_Collapse_ToolTip);
		// The disabled icon comes from the dlcl16 set, while the normal and hover icons share the
		// elcl16 image.
		setDisabledImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("dlcl16/collapseall.gif"));
		setHoverImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("elcl16/collapseall.gif"));
		setImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("elcl16/collapseall.gif"));
	}

	@Override
	public void run() {
		view.testViewer.collapseAll();
	}
}
