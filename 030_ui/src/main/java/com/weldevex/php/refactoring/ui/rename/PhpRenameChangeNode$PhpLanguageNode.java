package com.weldevex.php.refactoring.ui.rename;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.ltk.ui.refactoring.LanguageElementNode;
import org.eclipse.ltk.ui.refactoring.TextEditChangeNode;
import org.eclipse.php.internal.core.ast.nodes.ASTNode;

/**
 * A preview tree entry for one AST node; its label, icon and text range all come from that node.
 */
class PhpRenameChangeNode$PhpLanguageNode extends LanguageElementNode {
	private ASTNode node;

	private static final ASTNodeImageProvider imageProvider= new ASTNodeImageProvider();
	
	/**
	 * Used for a top-level entry. Assert rejects a null node whether or not Java assertions are
	 * enabled.
	 */
	public PhpRenameChangeNode$PhpLanguageNode(TextEditChangeNode changeNode, ASTNode node) {
		super(changeNode);
		this.node= node;
		Assert.isNotNull(this.node);
	}
	
	/**
	 * Used for a nested entry. The null check here runs only when assertions are enabled.
	 */
	public PhpRenameChangeNode$PhpLanguageNode(TextEditChangeNode.ChildNode parentNode, ASTNode node) {
		super(parentNode);
		assert node != null;
		this.node= node;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getText() {
		return ASTNodeLabels.getElementLabel(this.node, 3L);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ImageDescriptor getImageDescriptor() {
		return imageProvider.getImageDescriptor(this.node, 3);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IRegion getTextRange() throws CoreException {
		// The range covers the node from its start for its full length.
		return new Region(this.node.getStart(), this.node.getLength());
	}
}
