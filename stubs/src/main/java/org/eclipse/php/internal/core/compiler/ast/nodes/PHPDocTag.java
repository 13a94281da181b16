/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.ASTNode;

/** One PHPDoc tag: its kind and the text after the tag name. */
public class PHPDocTag extends ASTNode {
	private static final String[] NAMES = { "abstract", "access", "author", "category", "copyright", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"deprecated", "example", "param", "return", "see", "since", "static", "throws", "var", "version" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
	public static final int PARAM = 7;
	public static final int RETURN = 8;
	public static final int SEE = 9;

	private final int kind;
	private final String value;

	public PHPDocTag(int start, int end, int kind, String value) {
		super(start, end);
		this.kind = kind;
		this.value = value;
	}

	public int getTagKind() {
		return kind;
	}

	public String getValue() {
		return value;
	}

	/** The tag name of a kind, such as "param" for PARAM. */
	public static String getTagKind(int kind) {
		return kind >= 0 && kind < NAMES.length ? NAMES[kind] : ""; //$NON-NLS-1$
	}
}
