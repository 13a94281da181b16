package com.weldevex.php.ui.autoEdit;

/**
 * Text helpers of the auto-edit strategies.
 */
public class TextUtils {

	/**
	 * The text without the spaces and tabs at its end; for example "\n  " gives "\n".
	 */
	public static String stripTrailingBlanks(String text) {
		int end = text.length();
		// Only spaces and tabs are dropped; line ends stay. An empty text gives an empty text.
		while (end > 0 && (text.charAt(end - 1) == ' ' || text.charAt(end - 1) == '\t')) {
			end--;
		}
		return text.substring(0, end);
	}
}
