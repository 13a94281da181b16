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

	private static final java.util.regex.Pattern CALL = java.util.regex.Pattern
			.compile("(\\$\\w+(?:\\s*->\\s*\\w+)*)\\s*->\\s*(\\w+)\\s*\\("); //$NON-NLS-1$

	/**
	 * A tree of the method calls on variables (such as $front->addControllerDirectory(...)) that a
	 * look at the text finds: this stand-in parses no PHP.
	 */
	public static Program parse(java.io.Reader reader) throws java.io.IOException {
		StringBuilder text = new StringBuilder();
		char[] buf = new char[4096];
		for (int n; (n = reader.read(buf)) > 0;) {
			text.append(buf, 0, n);
		}
		Program program = new Program(text.length(), null);
		java.util.regex.Matcher m = CALL.matcher(text);
		while (m.find()) {
			program.addStatement(new MethodInvocation(m.start(), m.end() - m.start(),
					new VariableBase(m.start(1), m.end(1) - m.start(1)), new FunctionName(new Variable(m.start(2),
							m.end(2) - m.start(2), new Identifier(m.start(2), m.end(2) - m.start(2), m.group(2))))));
		}
		return program;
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
