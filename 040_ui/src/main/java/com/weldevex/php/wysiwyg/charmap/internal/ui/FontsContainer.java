/*
 * Builds a name-sorted map of available font names from either AWT or SWT, keeping the first entry
 * found for each name. Each load replaces the previous map, and getFonts returns null until one
 * has run.
 */
package com.weldevex.php.wysiwyg.charmap.internal.ui;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class FontsContainer {

	private SortedMap fontNames;
	private FontData[] fontListData;

	public void loadAWTFonts() {
		this.fontNames = new TreeMap();
		Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		for (int i = 0; i < fonts.length; ++i) {
			String fontName = fonts[i].getFamily();
			// Removes the five-character suffix, so "Foo Bold" is filed under "Foo".
			if (fontName.endsWith(" Bold") || fontName.endsWith(" bold")) //$NON-NLS-1$ //$NON-NLS-2$
				fontName = fontName.substring(0, fontName.length() - 5);
			if (fontNames.get(fontName) == null)
				fontNames.put(fontName, fonts[i]);
		}
	}

	/**
	 * Loads fonts supported by SWT
	 */
	protected void loadSWTFonts(Display display) {
		this.fontNames = new TreeMap();
		// Requests every face name (null) but only scalable fonts (true).
		fontListData = display.getFontList(null, true);
		for (int i = 0; i < fontListData.length; ++i) {
			String fontName = fontListData[i].getName();
			// A leading '@' is dropped, so "@Name" and "Name" share one entry.
			if (fontName.charAt(0) == '@') {
				fontName = fontName.substring(1);
			}
			if (fontNames.get(fontName) == null)
				fontNames.put(fontName, fontListData);
		}
	}

	public SortedMap getFonts() {
		return fontNames;
	}

}
