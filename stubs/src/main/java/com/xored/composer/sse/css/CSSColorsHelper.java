/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.composer.sse.css;

import java.util.Locale;

/**
 * CSS colour values: the named colours of CSS 2.1, "#RRGGBB", "#RGB" and the same hex digits
 * without '#'.
 */
public class CSSColorsHelper {

	public static final String[] COLORNAMES = { "black", "silver", "gray", "white", "maroon", "red", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"purple", "fuchsia", "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua", "orange" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$

	/** The values of COLORNAMES, as 0xRRGGBB. */
	public static final int[] COLORVALUES = { 0x000000, 0xC0C0C0, 0x808080, 0xFFFFFF, 0x800000, 0xFF0000,
			0x800080, 0xFF00FF, 0x008000, 0x00FF00, 0x808000, 0xFFFF00, 0x000080, 0x0000FF, 0x008080, 0x00FFFF,
			0xFFA500 };

	/** The name of the colour value, or null when it has none. */
	public static Object getNamedColorName(int rgb) {
		for (int i = 0; i < COLORVALUES.length; i++) {
			if (COLORVALUES[i] == rgb) {
				return COLORNAMES[i];
			}
		}
		return null;
	}

	/** True for a colour name. */
	public static boolean isColor(String name) {
		return indexOf(name) >= 0;
	}

	/** The 0xRRGGBB value of a colour text, or -1 when it is no colour. */
	public static int parseRGB(String text) {
		if (text == null) {
			return -1;
		}
		String value = text.trim().toLowerCase(Locale.ENGLISH);
		int named = indexOf(value);
		if (named >= 0) {
			return COLORVALUES[named];
		}
		if (value.startsWith("#")) { //$NON-NLS-1$
			value = value.substring(1);
		}
		if (value.matches("[0-9a-f]{3}")) { //$NON-NLS-1$
			value = "" + value.charAt(0) + value.charAt(0) + value.charAt(1) + value.charAt(1) + value.charAt(2) //$NON-NLS-1$
					+ value.charAt(2);
		}
		return value.matches("[0-9a-f]{6}") ? Integer.parseInt(value, 16) : -1; //$NON-NLS-1$
	}

	private static int indexOf(String name) {
		for (int i = 0; i < COLORNAMES.length; i++) {
			if (COLORNAMES[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}
}
