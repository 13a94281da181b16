/*
 * Converts character counts and dialog units to pixels for a control's font. It uses font metrics
 * captured once in the constructor, together with the JFace Dialog conversion helpers.
 */
package com.weldevex.php.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

public class PixelConverter {

	private FontMetrics f_fontMetrics;
	
	public PixelConverter(Control control) {
		// The GC exists only to read the metrics and is disposed at once; later font changes on
		// the control are not reflected.
		GC gc= new GC(control);
		gc.setFont(control.getFont());
		f_fontMetrics= gc.getFontMetrics();
		gc.dispose();
	}
	
	public int convertHeightInCharsToPixels(int chars) {
		return Dialog.convertHeightInCharsToPixels(f_fontMetrics, chars);
	}
	
	public int convertHorizontalDLUsToPixels(int dlus) {
		return Dialog.convertHorizontalDLUsToPixels(f_fontMetrics, dlus);
	}

	public int convertVerticalDLUsToPixels(int dlus) {
		return Dialog.convertVerticalDLUsToPixels(f_fontMetrics, dlus);
	}
	
	public int convertWidthInCharsToPixels(int chars) {
		return Dialog.convertWidthInCharsToPixels(f_fontMetrics, chars);
	}
}
