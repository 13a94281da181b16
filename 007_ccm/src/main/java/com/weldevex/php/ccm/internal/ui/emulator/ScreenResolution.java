/*
 * Fixed table of emulator screen sizes, each with a name and two dimensions. getLabels turns each
 * constant into a "NAME (HxW)" string for display. byLabel maps such a string back to its constant
 * by name prefix, and byName matches the name exactly.
 */
package com.weldevex.php.ccm.internal.ui.emulator;

import java.util.ArrayList;
import java.util.List;

public enum ScreenResolution {

	QQVGA("QQVGA", 160, 120), HQVGA("HQVGA", 240, 160), QVGA("QVGA", 320, 240), WQVGA(
			"WQVGA", 400, 240), HVGA("HVGA", 480, 320), VGA("VGA", 640, 480), WVGA(
			"WVGA", 800, 480), FWVGA("FWVGA", 854, 480), SVGA("SVGA", 800, 600), DVGA(
			"DVGA", 960, 640), WSVGA("WSVGA", 1024, 600);

	private String name;

	private int width;

	private int height;

	/**
	 * The second argument is stored as height and the third as width, so QQVGA gets height 160 and
	 * width 120.
	 */
	ScreenResolution(String name, int height, int width) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Returns the constant with that name, or null if none matches.
	 */
	public static ScreenResolution byName(String name) {
		if (name == null) {
			return null;
		}
		for (ScreenResolution res : ScreenResolution.values()) {
			if (res.getName().equals(name)) {
				return res;
			}
		}
		return null;
	}

	/**
	 * The label matches the first constant whose name it starts with, in declaration order: "WQVGA
	 * (400x240)" resolves to WQVGA.
	 */
	public static ScreenResolution byLabel(String label) {
		if (label == null) {
			return null;
		}
		for (ScreenResolution res : ScreenResolution.values()) {
			if (label.startsWith(res.getName())) {
				return res;
			}
		}
		return null;
	}

	/**
	 * Names come in declaration order, the same order and length as getLabels, so index i in one
	 * array refers to the same constant as index i in the other.
	 */
	public static String[] getNames() {
		List<String> result = new ArrayList<String>();
		for (ScreenResolution res : ScreenResolution.values()) {
			result.add(res.getName());
		}
		return result.toArray(new String[0]);
	}

	public static String[] getLabels() {
		List<String> result = new ArrayList<String>();
		for (ScreenResolution res : ScreenResolution.values()) {
			// Height comes first, so HVGA, built with 480 then 320, is labelled "HVGA (480x320)".
			result.add(res.getName() + " (" + res.getHeight() + "x"
					+ res.getWidth() + ")");
		}
		return result.toArray(new String[0]);
	}
}
