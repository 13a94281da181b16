package com.weldevex.php.phpunit.ui.view.actions;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;

import org.eclipse.jface.action.Action;

/** Selects the next failed test of the tree. */
public class ShowNextFailureAction extends Action {

	private final PHPUnitView view;

	public ShowNextFailureAction(PHPUnitView view) {
		super(PHPUnitMessages.ShowNextFailureAction_Name);
		this.view = view;
		setToolTipText(PHPUnitMessages.ShowNextFailureAction_Name);
		setImageDescriptor(PHPUnitPlugin.getImageDescriptor("elcl16/select_next.gif")); //$NON-NLS-1$
	}

	@Override
	public void run() {
		view.getTestViewer().selectFailure(true);
	}
}
