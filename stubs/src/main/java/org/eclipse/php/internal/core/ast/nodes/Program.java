/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;

/** The syntax tree of one source module or text. */
public class Program extends ASTNode {
	private final ISourceModule module;
	private final AST ast = new AST();

	public Program(int length, ISourceModule module) {
		super(0, length);
		this.module = module;
	}

	public ISourceModule getSourceModule() {
		return module;
	}

	public AST getAST() {
		return ast;
	}

	public void addStatement(ASTNode statement) {
		addChild(statement);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Statement> statements() {
		return (List) children();
	}

	/** The innermost node at the offset, such as the name of a class; null where no statement is. */
	public ASTNode getElementAt(int offset) {
		ASTNode node = find(offset);
		return node == this ? null : node;
	}

	/** From now on, methods added to classes and changed parameter lists are written by {@link #rewrite}. */
	public void recordModifications() {
		for (ASTNode n : children()) {
			if (n instanceof ClassDeclaration) {
				ClassDeclaration c = (ClassDeclaration) n;
				c.recordedStatements = c.getBody().statements().size();
				for (Statement s : c.getBody().statements())
					if (s instanceof MethodDeclaration) {
						FunctionDeclaration f = ((MethodDeclaration) s).getFunction();
						f.recorded = new ArrayList<>(f.formalParameters());
					}
			}
		}
	}

	/** The edits that bring the source to the recorded modifications. */
	public TextEdit rewrite(IDocument document, Map<String, String> options) {
		// The options are ignored in this stub, unlike PDT, which hands them to its formatter.
		MultiTextEdit edits = new MultiTextEdit();
		for (ASTNode n : children()) {
			if (!(n instanceof ClassDeclaration) || ((ClassDeclaration) n).recordedStatements < 0)
				continue;
			ClassDeclaration c = (ClassDeclaration) n;
			List<Statement> body = c.getBody().statements();
			for (int i = 0; i < c.recordedStatements; i++) {
				if (body.get(i) instanceof MethodDeclaration) {
					FunctionDeclaration f = ((MethodDeclaration) body.get(i)).getFunction();
					if (f.recorded != null && !f.recorded.equals(f.formalParameters())) {
						StringBuilder params = new StringBuilder();
						for (FormalParameter p : f.formalParameters())
							params.append(params.length() > 0 ? ", " : "").append(p.toSource()); //$NON-NLS-1$ //$NON-NLS-2$
						edits.addChild(new ReplaceEdit(f.paramsStart, f.paramsEnd - f.paramsStart, params.toString()));
					}
				}
			}
			StringBuilder added = new StringBuilder();
			for (int i = c.recordedStatements; i < body.size(); i++) {
				if (body.get(i) instanceof MethodDeclaration)
					added.append("\n\tpublic ").append(((MethodDeclaration) body.get(i)).getFunction().toSource("\t")) //$NON-NLS-1$ //$NON-NLS-2$
							.append("\n"); //$NON-NLS-1$
			}
			if (added.length() > 0)
				edits.addChild(new InsertEdit(c.getEnd() - 1, added.toString()));
		}
		return edits;
	}

	@Override
	public int getType() {
		return PROGRAM;
	}
}
