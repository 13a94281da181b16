/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.List;

import org.eclipse.dltk.core.ISourceModule;

/** The syntax tree of one source module. */
public class Program extends ASTNode {
	private final ISourceModule module;

	public Program(int length, ISourceModule module) {
		super(0, length);
		this.module = module;
	}

	public ISourceModule getSourceModule() {
		return module;
	}

	public void addStatement(ASTNode statement) {
		addChild(statement);
	}

	public List<ASTNode> statements() {
		return children();
	}

	/** The innermost node at the offset, such as the name of a class; null outside the tree. */
	public ASTNode getElementAt(int offset) {
		return find(offset);
	}
}
