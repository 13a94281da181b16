/*
 * Stand-in for the PHP Development Tools (PDT) UI dialog fields, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.ui.wizards.fields;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

public class LayoutUtil {

	/**
	 * Lets the control take the spare width of its grid row.
	 */
	public static void setHorizontalGrabbing(Control control) {
		Object data = control.getLayoutData();
		if (data instanceof GridData) {
			((GridData) data).grabExcessHorizontalSpace = true;
		}
	}

	/** Sets the preferred width of a control laid out in a grid. */
	public static void setWidthHint(Control control, int widthHint) {
		Object data = control.getLayoutData();
		if (data instanceof GridData) {
			((GridData) data).widthHint = widthHint;
		}
	}
}
