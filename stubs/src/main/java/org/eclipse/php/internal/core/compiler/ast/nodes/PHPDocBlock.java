/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

/** A PHPDoc comment and its tags. */
public class PHPDocBlock extends Comment {
	private final PHPDocTag[] tags;

	public PHPDocBlock(int start, int end, PHPDocTag... tags) {
		super(start, end);
		this.tags = tags;
	}

	public PHPDocTag[] getTags() {
		return tags;
	}

	/** The tags of the kind. */
	public PHPDocTag[] getTags(PHPDocTag.TagKind kind) {
		return java.util.Arrays.stream(tags).filter(t -> t.getTagKind() == kind.ordinal()).toArray(PHPDocTag[]::new);
	}

	/** The text before the tags; the stand-in keeps the tags alone. */
	public String getShortDescription() {
		// Empty here, like the long description; PDT returns the parsed text.
		return ""; //$NON-NLS-1$
	}

	public String getLongDescription() {
		return ""; //$NON-NLS-1$
	}

	@Override
	protected boolean visitThis(org.eclipse.dltk.ast.ASTVisitor visitor) throws Exception {
		return visitor instanceof org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor
				? ((org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor) visitor).visit(this)
				: super.visitThis(visitor);
	}
}
