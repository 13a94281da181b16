/*
 * Toolbar or menu action that relaunches one remembered launch configuration in the mode it was
 * first launched with. RerunLastAction extends it and fills the inherited fields from each
 * recorded launch, while history entries are plain instances created per launch.
 */
package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.phpunit.PHPUnitPlugin;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.Action;

public class PHPUnitView$RerunAction extends Action {
	protected ILaunchConfiguration launchConfiguration;

	protected String launchMode;

	private PHPUnitView$RerunLastAction lastAction;

	final PHPUnitView view;

	/**
	 * With a null launch no configuration, mode or text is set, so run does no relaunch;
	 * RerunLastAction relies on this and fills the fields later.
	 */
	public PHPUnitView$RerunAction(PHPUnitView view, ILaunch launch, PHPUnitView$RerunLastAction lastAction) {
		super();
		this.view = view;
		if (launch != null) {
			launchConfiguration = launch.getLaunchConfiguration();
			launchMode = launch.getLaunchMode();
			setToolTipText(launchConfiguration.getName());
			setText(launchConfiguration.getName());
		}
		this.lastAction = lastAction;
		setDisabledImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("dlcl16/relaunch.gif"));
		setHoverImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("elcl16/relaunch.gif"));
		setImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("elcl16/relaunch.gif"));
	}

	@Override
	public void run() {
		if (launchConfiguration != null) {
			if (launchConfiguration != null) {
				DebugUITools.launch(launchConfiguration, launchMode);
			}
		}
		// The shared history action is disabled right after relaunching; the view's startLaunch
		// disables it as well, and onTestsFinished enables it again.
		if (lastAction != null)
			lastAction.setEnabled(false);
	}
}
