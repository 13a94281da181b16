package com.weldevex.php.phpunit.ui.view.actions;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;

import org.eclipse.jface.action.Action;

/** Selects the previous failed test of the tree. */
public class ShowPreviousFailureAction extends Action {

	private final PHPUnitView view;

	public ShowPreviousFailureAction(PHPUnitView view) {
		super(PHPUnitMessages.ShowPreviousFailureAction_Name);
		this.view = view;
		setToolTipText(PHPUnitMessages.ShowPreviousFailureAction_Name);
		setImageDescriptor(PHPUnitPlugin.getImageDescriptor("elcl16/select_prev.gif")); //$NON-NLS-1$
	}

	@Override
	public void run() {
		view.getTestViewer().selectFailure(false);
	}
}
