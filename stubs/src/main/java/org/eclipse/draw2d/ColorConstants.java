/*
 * Stand-in for the Graphical Editing Framework's draw2d, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/** Named colours of the display. */
public interface ColorConstants {
	Color buttonLightest = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW);
	Color lightGray = new Color(null, 192, 192, 192);
}
