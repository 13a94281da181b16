/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.declarations.ModuleDeclaration;

/** The syntax tree of a PHP file, with its PHPDoc blocks and @var comments. */
public class PHPModuleDeclaration extends ModuleDeclaration {
	private final List<PHPDocBlock> phpDocBlocks = new ArrayList<PHPDocBlock>();
	private final List<VarComment> varComments = new ArrayList<VarComment>();

	public PHPModuleDeclaration(int length) {
		super(length);
	}

	public List<PHPDocBlock> getPhpDocBlocks() {
		return phpDocBlocks;
	}

	public List<VarComment> getVarComments() {
		return varComments;
	}
}
