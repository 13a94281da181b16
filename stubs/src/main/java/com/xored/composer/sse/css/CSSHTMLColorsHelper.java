/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.composer.sse.css;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Where colours stand: the kind of colour (1 other, 2 foreground, 4 background, 8 border) of CSS
 * properties and HTML attributes, and the colour attributes of HTML elements.
 */
public class CSSHTMLColorsHelper {

	/** Element name to the names of its colour attributes. */
	public static final Map HTML_COLOR_TAGS = new HashMap();

	static {
		String[] cells = { "bgcolor", "bordercolor" }; //$NON-NLS-1$ //$NON-NLS-2$
		HTML_COLOR_TAGS.put("body", new String[] { "bgcolor", "text", "link", "vlink", "alink" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		HTML_COLOR_TAGS.put("font", new String[] { "color" }); //$NON-NLS-1$ //$NON-NLS-2$
		HTML_COLOR_TAGS.put("hr", new String[] { "color" }); //$NON-NLS-1$ //$NON-NLS-2$
		HTML_COLOR_TAGS.put("table", cells); //$NON-NLS-1$
		HTML_COLOR_TAGS.put("tr", cells); //$NON-NLS-1$
		HTML_COLOR_TAGS.put("td", cells); //$NON-NLS-1$
		HTML_COLOR_TAGS.put("th", cells); //$NON-NLS-1$
	}

	public static int getEntryTypeByPropertyName(String property) {
		String name = property == null ? "" : property.toLowerCase(Locale.ENGLISH); //$NON-NLS-1$
		if (name.equals("color")) { //$NON-NLS-1$
			return 2;
		}
		if (name.startsWith("background")) { //$NON-NLS-1$
			return 4;
		}
		if (name.startsWith("border") || name.startsWith("outline")) { //$NON-NLS-1$ //$NON-NLS-2$
			return 8;
		}
		return 1;
	}

	public static int getHTMLAttributeType(String attribute) {
		String name = attribute.toLowerCase(Locale.ENGLISH);
		if (name.equals("bgcolor")) { //$NON-NLS-1$
			return 4;
		}
		if (name.equals("bordercolor")) { //$NON-NLS-1$
			return 8;
		}
		return name.equals("color") || name.endsWith("link") || name.equals("text") ? 2 : 1; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
