/*
 * Check-box toolbar action that switches the test tree between showing all results and failures
 * only, passing its checked state to the view's setFailuresOnly.
 */
package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

class PHPUnitView$FailuresOnlyFilterAction extends Action {
	final PHPUnitView view;

	public PHPUnitView$FailuresOnlyFilterAction(PHPUnitView view) {
		// As a check-box action, JFace flips the checked state before run is called, so run reads
		// the new value.
		super(PHPUnitMessages.PHPUnitView_Failures_Name, IAction.AS_CHECK_BOX);
		this.view = view;
		setToolTipText(PHPUnitMessages.PHPUnitView_Failures_Tooltip);
		setImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("obj16/failures.gif"));
	}

	@Override
	public void run() {
		view.setFailuresOnly(isChecked());
	}
}
