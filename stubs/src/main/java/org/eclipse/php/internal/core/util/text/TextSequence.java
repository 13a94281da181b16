/*
 * Stand-in for the PDT text utilities (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.util.text;

/** A piece of a document's text (a statement up to a position). */
public class TextSequence implements CharSequence {
	private final String text;

	public TextSequence(String text) {
		this.text = text;
	}

	public int length() {
		return text.length();
	}

	public char charAt(int index) {
		return text.charAt(index);
	}

	public CharSequence subSequence(int start, int end) {
		return text.substring(start, end);
	}

	public String toString() {
		return text;
	}
}
