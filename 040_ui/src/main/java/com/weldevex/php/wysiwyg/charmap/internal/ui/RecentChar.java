/*
 * An entry in the recent-characters list, holding the character, its two fonts and the font name.
 * Two entries are equal when both the character and the font name match; the fonts are not
 * compared.
 */
package com.weldevex.php.wysiwyg.charmap.internal.ui;

import org.eclipse.swt.graphics.Font;

class RecentChar {

	char character;
	Font charFont;
	Font activeFont;
	private String fontName;

	public RecentChar(char character, Font charFont, Font activeFont, String name) { 
		this.character = character;
		this.charFont = charFont;
		this.activeFont = activeFont;
		fontName = name;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RecentChar))
			return false;
		RecentChar rc = (RecentChar)obj;
		if (!(this.character == rc.character && this.fontName.equals(rc.fontName))) 
			return false;
		return true;
	}

}
