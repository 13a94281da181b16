/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.jsdt.core.compiler.CharOperation;
import org.eclipse.wst.jsdt.core.infer.InferredType;

/** A script file: its statements, and the types inferred from them. */
public class CompilationUnitDeclaration extends ASTNode {

	public ASTNode[] statements;
	public final List<InferredType> inferredTypes = new ArrayList<InferredType>();

	public CompilationUnitDeclaration(ASTNode... statements) {
		this.statements = statements;
	}

	public InferredType findInferredType(char[] name) {
		for (InferredType type : inferredTypes) {
			if (CharOperation.equals(name, type.name)) {
				return type;
			}
		}
		return null;
	}
}
