/*
 * Radio action for one of the three layout choices (vertical, horizontal, automatic) in the view's
 * Layout submenu. The constructor picks label and icon from the orientation value; running a
 * checked action stores that value as the view's orientationSetting and asks the view to recompute
 * its layout.
 */
package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;

import org.eclipse.jface.action.Action;

class PHPUnitView$ToggleOrientationAction extends Action {

	/**
	 * One of the ORIENTATION_ constants of the view, also compared by applyOrientation to set each
	 * radio check.
	 */
	private final int orientation;

	final PHPUnitView view;

	public PHPUnitView$ToggleOrientationAction(PHPUnitView view, PHPUnitView nspview, int orientation) {
		// The empty label is replaced below by the text for the given orientation.
		super("", AS_RADIO_BUTTON); //$NON-NLS-1$
		boolean debug = PHPUnitView.debugMode;
		this.view = view;
		if (orientation == PHPUnitView.ORIENTATION_HORIZONTAL) {
			setText(PHPUnitMessages.PHPUnitView_Orient_Horizont);
			setImageDescriptor(PHPUnitPlugin
					.getImageDescriptor("elcl16/th_horizontal.gif")); //$NON-NLS-1$
			if (!debug) {
				this.orientation = orientation;
				return;
			}
		}
		if (orientation == PHPUnitView.ORIENTATION_VERTICAL) {
			setText(PHPUnitMessages.PHPUnitView_Orient_Vertical);
			setImageDescriptor(PHPUnitPlugin
					.getImageDescriptor("elcl16/th_vertical.gif")); //$NON-NLS-1$
			if (!debug) {
				this.orientation = orientation;
				return;
			}

		}
		if (orientation == PHPUnitView.ORIENTATION_AUTO) {
			setText(PHPUnitMessages.PHPUnitView_Orient_Auto);
			setImageDescriptor(PHPUnitPlugin
					.getImageDescriptor("elcl16/th_automatic.gif")); //$NON-NLS-1$
		}
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public void run() {
		// SWT reports radio changes to both the deselected and the selected item, so only the
		// now-checked action updates the setting.
		if (isChecked()) {
			view.orientationSetting = orientation;
			view.updateOrientation();
		}
	}
}
