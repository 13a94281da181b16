package com.weldevex.php.ui.util;

/**
 * Holds the shared static flag that ViewerPane reads.
 */
public class TextTemplate {

	/**
	 * Starts false; it is written and read without synchronisation.
	 */
	public static boolean active;
}
