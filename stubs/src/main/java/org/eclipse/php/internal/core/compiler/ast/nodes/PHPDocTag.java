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
	/** The kinds of tag, in the order of their numbers. */
	public enum TagKind {
		ABSTRACT, ACCESS, AUTHOR, CATEGORY, COPYRIGHT, DEPRECATED, EXAMPLE, PARAM, RETURN, SEE, SINCE, STATIC, THROWS, VAR, VERSION
	}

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

	/** The words of the value: the type names its first word gives (such as A|B), then the rest. */
	private String[] words() {
		return value.trim().isEmpty() ? new String[0] : value.trim().split("\\s+"); //$NON-NLS-1$
	}

	/** The types that the tag names, in the order they are written. */
	public java.util.List<org.eclipse.dltk.ast.references.SimpleReference> getAllReferencesWithOrigOrder() {
		java.util.List<org.eclipse.dltk.ast.references.SimpleReference> refs = new java.util.ArrayList<>();
		String[] words = words();
		if (words.length > 0 && !words[0].startsWith("$")) { //$NON-NLS-1$
			for (String type : words[0].split("\\|")) //$NON-NLS-1$
				refs.add(new org.eclipse.dltk.ast.references.TypeReference(sourceStart(), sourceEnd(), type.replace("[]", ""))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return refs;
	}

	/** The variable the tag is about ($name among its words); null if none. */
	public org.eclipse.dltk.ast.references.VariableReference getVariableReference() {
		for (String word : words())
			if (word.startsWith("$")) //$NON-NLS-1$
				return new org.eclipse.dltk.ast.references.VariableReference(sourceStart(), sourceEnd(), word);
		return null;
	}

	/** The words of the value after its types and variable, as texts. */
	public java.util.List<Scalar> getTexts() {
		java.util.List<Scalar> texts = new java.util.ArrayList<>();
		String[] words = words();
		for (int i = 1; i < words.length; i++)
			if (!words[i].startsWith("$")) //$NON-NLS-1$
				texts.add(new Scalar(sourceStart(), sourceEnd(), words[i]));
		return texts;
	}

	/** The tag name of a kind, such as "param" for PARAM. */
	public static String getTagKind(int kind) {
		return kind >= 0 && kind < NAMES.length ? NAMES[kind] : ""; //$NON-NLS-1$
	}
}
