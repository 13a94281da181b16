package com.weldevex.php.phpunit.ui.view.actions;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/** While checked, the test tree does not scroll to the test that just failed. */
public class ScrollLockAction extends Action {

	private final PHPUnitView view;

	public ScrollLockAction(PHPUnitView view) {
		super(PHPUnitMessages.ScrollLockAction_Name, IAction.AS_CHECK_BOX);
		this.view = view;
		setToolTipText(PHPUnitMessages.ScrollLockAction_Name);
		setImageDescriptor(PHPUnitPlugin.getImageDescriptor("elcl16/lock.gif")); //$NON-NLS-1$
	}

	@Override
	public void run() {
		view.setAutoScroll(!isChecked());
	}
}
