package com.weldevex.php.core.css.model;

import org.eclipse.core.resources.IFile;

/**
 * A CSS style rule's selector as a completion candidate for a class name. A selector with a class
 * (".header", "div.header:hover") gives the class name ("header"), which is what goes into a class
 * attribute; any other selector ("h1", "#main") is offered as written. Rules sort by name, then by
 * where they are written.
 */
public class CssStyleRule implements Comparable<CssStyleRule> {

	private final String selector;
	private final IFile resource;
	private final int offset;
	private final String className;

	/**
	 * @param selector
	 *            the selector as written
	 * @param resource
	 *            the file that holds the rule
	 * @param offset
	 *            the document offset of the rule
	 * @param line
	 *            the line of the rule (not kept)
	 */
	public CssStyleRule(String selector, IFile resource, int offset, int line) {
		// Trimmed so that name, display and ordering ignore surrounding spaces.
		this.selector = selector.trim();
		this.resource = resource;
		this.offset = offset;
		this.className = classNameOf(this.selector);
	}

	/** The last class name in the selector, or null when it has none. */
	private static String classNameOf(String selector) {
		// The last dot wins, so "ul.menu li.item" gives "item".
		int dot = selector.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		int end = dot + 1;
		while (end < selector.length()
				&& (Character.isLetterOrDigit(selector.charAt(end)) || selector.charAt(end) == '-'
						|| selector.charAt(end) == '_')) {
			end++;
		}
		// A dot with no name character after it, as in "div.", counts as no class.
		return end > dot + 1 ? selector.substring(dot + 1, end) : null;
	}

	/** Whether two rules offer the same name. */
	public static boolean isDuplicate(CssStyleRule a, CssStyleRule b) {
		// This compares case-sensitively, while compareTo ignores case. "Header" and "header"
		// therefore sort together but are not duplicates.
		return a.getName().equals(b.getName());
	}

	/** The class name when the selector has one, otherwise the selector. */
	public String getName() {
		return className != null ? className : selector;
	}

	/** The selector as written. */
	public String getDisplayName() {
		return selector;
	}

	/** Whether the class name, rather than the whole selector, is inserted. */
	public boolean insertsName() {
		return className != null;
	}

	/** Where the rule is written: the earlier, the lower. */
	public int getOrder() {
		return offset;
	}

	public IFile getResource() {
		return resource;
	}

	public int compareTo(CssStyleRule other) {
		int byName = getName().compareToIgnoreCase(other.getName());
		// When names tie, the offset decides. Rules in different files at the same offset compare
		// as equal.
		return byName != 0 ? byName : Integer.compare(getOrder(), other.getOrder());
	}
}
