/*
 * Holds pixel sizes shared by the character-map widgets, plus the selectable character sets and
 * their display names.
 */
package com.weldevex.php.wysiwyg.charmap.internal.ui;

public class Constants {

	public static final int FONTSIZE = 1 * 12;
	public static final int XDIST = 35;
	public static final int YDIST = 35;
	/**
	 * Used in the overlay's height, which is 25 plus this value.
	 */
	public static final int HEIGHT = 25;
	/**
	 * Together with 12, this is the grid's starting offset inside its container, which the overlay
	 * placement subtracts again.
	 */
	public static final int WIDTH = 19;

	/**
	 * Index-aligned with CHARSETNAMES: both arrays hold 23 entries, and the null entry at index 0
	 * pairs with the name "Unicode".
	 */
	public static final String[] CHARSETS = {
		null,
		"cp775", "cp852", "cp855", "cp866", "cp737", "cp857", "cp437", "cp850", //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$
		"cp1256", "cp1257", "cp1250", "cp1251", "cp1253", "cp1255", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$
		"ms932", "ms949", "ms936", "cp874", "ms950", "cp1254", "cp1258", "cp1252", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$
	};

	public static final String[] CHARSETNAMES = {
		"Unicode", //$NON-NLS-1$
		"DOS: Baltic", "DOS: Central Europe", "DOS: Cyrillic", "DOS: Cyrillic II", "DOS: Greek", "DOS: Turkish", "DOS: United States", "DOS: Western Europe", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$
		"Windows: Arabic", "Windows: Baltic", "Windows: Central Europe", "Windows: Cyrillic", "Windows: Greek", "Windows: Hebrew", "Windows: Japanese", "Windows: Korean", "Windows: Simplified Chinese", "Windows: Thai", "Windows: Traditional Chinese", "Windows: Turkish", "Windows: Viet Nam", "Windows: Western",//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$//$NON-NLS-10$//$NON-NLS-11$//$NON-NLS-12$//$NON-NLS-13$//$NON-NLS-14$//$NON-NLS-15$//$NON-NLS-16$
	};
}
