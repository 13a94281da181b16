package com.weldevex.php.wysiwyg.web.core.html.schema;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * HTML colour values: "#RRGGBB", "#RGB" or one of the sixteen HTML colour names.
 */
public class HTMLColor {

	/**
	 * Keys are lower-case names; values are 0xRRGGBB.
	 */
	private static final Map NAMES = new HashMap();

	static {
		// Names and values pair by index, so both arrays must keep the same order and length.
		String[] names = { "black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				"green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		int[] values = { 0x000000, 0xC0C0C0, 0x808080, 0xFFFFFF, 0x800000, 0xFF0000, 0x800080, 0xFF00FF,
				0x008000, 0x00FF00, 0x808000, 0xFFFF00, 0x000080, 0x0000FF, 0x008080, 0x00FFFF };
		for (int i = 0; i < names.length; i++) {
			NAMES.put(names[i], Integer.valueOf(values[i]));
		}
	}

	/**
	 * The red, green and blue of a colour value.
	 * 
	 * @throws IllegalArgumentException when the value is no colour
	 */
	public static int[] parseColor(String value) {
		// Trimmed and lower-cased in a fixed locale, so " Red " and "#FFF" match whatever the
		// default locale is.
		String text = value == null ? "" : value.trim().toLowerCase(Locale.ENGLISH); //$NON-NLS-1$
		Integer named = (Integer) NAMES.get(text);
		int rgb;
		if (named != null) {
			rgb = named.intValue();
		} else if (text.matches("#[0-9a-f]{6}")) { //$NON-NLS-1$
			rgb = Integer.parseInt(text.substring(1), 16);
		} else if (text.matches("#[0-9a-f]{3}")) { //$NON-NLS-1$
			// Each digit is doubled: "#abc" reads as "#aabbcc", which is 170, 187, 204.
			rgb = Integer.parseInt("" + text.charAt(1) + text.charAt(1) + text.charAt(2) + text.charAt(2) //$NON-NLS-1$
					+ text.charAt(3) + text.charAt(3), 16);
		} else {
			throw new IllegalArgumentException(value);
		}
		// Splits 0xRRGGBB into its bytes: 0x808000 gives 128, 128, 0.
		return new int[] { rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255 };
	}

	/** The "#RRGGBB" value of red, green and blue. */
	public static String parseColor(int[] rgb) {
		// Two upper-case hex digits each: {170, 187, 204} gives "#AABBCC".
		return String.format("#%02X%02X%02X", Integer.valueOf(rgb[0]), Integer.valueOf(rgb[1]), //$NON-NLS-1$
				Integer.valueOf(rgb[2]));
	}
}
