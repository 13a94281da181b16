/*
 * Passes a button's state on to a visibility-change listener when the button is clicked. The
 * widget's Integer data and the button's checked state become the two arguments of
 * onTabVisibilityChanged.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.core.IVisibilityChangeListener;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

class ButtonVisibilityListener implements SelectionListener {

	private final IVisibilityChangeListener listener;

	final LicenseFlags dialog;

	ButtonVisibilityListener(LicenseFlags dialog, IVisibilityChangeListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	public void widgetSelected(SelectionEvent e) {
		// The cast needs the widget's data to have been set to an Integer. Any other data throws
		// ClassCastException, and null data throws NullPointerException when it is unboxed.
		listener.onTabVisibilityChanged(((Integer) e.widget.getData()).intValue(),
				((Button) e.widget).getSelection());
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

}
