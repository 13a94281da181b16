package com.weldevex.php.testservice.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Makes each colour once and hands it out again; dispose releases them all.
 */
public class ColorManager {
	private final Map<RGB, Color> colors = new HashMap<>();

	public Color getColor(RGB rgb) {
		// Display.getCurrent is set only on the UI thread, so colours must be asked for there.
		// After dispose, a colour is made afresh.
		return colors.computeIfAbsent(rgb, c -> new Color(Display.getCurrent(), c));
	}

	public void dispose() {
		for (Color c : colors.values()) {
			c.dispose();
		}
		colors.clear();
	}
}
