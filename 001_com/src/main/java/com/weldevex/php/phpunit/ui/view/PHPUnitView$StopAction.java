/*
 * Toolbar action that stops the running test launch by calling the view's stopLaunch with
 * disconnect set. The view enables it in startLaunch and stopLaunch disables it again.
 */
package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;

import org.eclipse.jface.action.Action;

class PHPUnitView$StopAction extends Action {
	final PHPUnitView view;

	public PHPUnitView$StopAction(PHPUnitView view) {
		super();
		this.view = view;
		setText(PHPUnitMessages.PHPUnitView_Stop_Name);
		setToolTipText(PHPUnitMessages.PHPUnitView_Stop_ToolTip);
		// Disabled icon from dlcl16, enabled and hover icons from elcl16.
		setDisabledImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("dlcl16/stop.gif"));
		setHoverImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("elcl16/stop.gif"));
		setImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("elcl16/stop.gif"));
	}

	@Override
	public void run() {
		view.stopLaunch(true);
	}
}
