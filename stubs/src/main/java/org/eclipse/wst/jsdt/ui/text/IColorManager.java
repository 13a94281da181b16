/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.ui.text;

import org.eclipse.swt.graphics.Color;

/**
 * Gives the colours of the JavaScript syntax colouring keys.
 */
public interface IColorManager {

	/** The colour for the key (e.g. "java_keyword"), or null for the viewer's default. */
	Color getColor(String key);
}
