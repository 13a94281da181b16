/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.nodes;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ISourceRange;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;

/** Makes the syntax tree of a source module from its in-memory model (no PHP is parsed). */
public class ASTParser {
	private final ISourceModule module;

	private ASTParser(ISourceModule module) {
		this.module = module;
	}

	public static ASTParser newParser(ISourceModule module) {
		return new ASTParser(module);
	}

	public Program createAST(IProgressMonitor monitor) throws ModelException {
		Program program = new Program(module.getSource().length(), module);
		for (IType type : module.getTypes()) {
			ISourceRange range = type.getSourceRange();
			ISourceRange name = type.getNameRange();
			program.addStatement(new ClassDeclaration(range.getOffset(), range.getLength(),
					new Identifier(name.getOffset(), name.getLength(), type.getElementName()), type));
		}
		return program;
	}
}
