/*
 * Configures the colour chooser as a 9-by-3 grid of 20-pixel cells whose channels use only the
 * levels 0, 128 and 255.
 */
package com.weldevex.php.wysiwyg.web.ui;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

public class SimpleColorChooser extends ColorChooser {
	public SimpleColorChooser(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Adding 64 sends 0–63 to 0, 64–191 to 128, and 192 and above to 255; for example, 100 gives
	 * 164, which maps to 128.
	 */
	protected int roundToSafe(int c) {
		c = c + 64;
		if (c > 255) {
			return 255;
		}
		if (c > 127) {
			return 128;
		}
		return 0;
	}

	protected void setParameters() {
		super.setParameters();
		VERT_SIZE = 3;
		HORZ_SIZE = 9;
		ELEM_WIDTH = 20;
		ELEM_HEIGHT = 20;
	}

	protected RGB getInitialColor(int x, int y) {
		int[] a = new int[] { 0, 128, 255 };
		int r = a[2 - x / 3];
		int g = a[y];
		int b = a[x / 3 == 1 ? x % 3 : 2 - x % 3];
		return new RGB(r, g, b);
	}

}
