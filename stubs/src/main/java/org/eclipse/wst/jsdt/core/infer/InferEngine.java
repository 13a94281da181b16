/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.core.infer;

import java.util.LinkedList;

import org.eclipse.wst.jsdt.core.ast.IExpression;
import org.eclipse.wst.jsdt.core.ast.IFunctionCall;
import org.eclipse.wst.jsdt.core.ast.IObjectLiteral;
import org.eclipse.wst.jsdt.internal.compiler.ast.ASTNode;
import org.eclipse.wst.jsdt.internal.compiler.ast.AllocationExpression;
import org.eclipse.wst.jsdt.internal.compiler.ast.Assignment;
import org.eclipse.wst.jsdt.internal.compiler.ast.CompilationUnitDeclaration;
import org.eclipse.wst.jsdt.internal.compiler.ast.FieldReference;
import org.eclipse.wst.jsdt.internal.compiler.ast.FunctionExpression;
import org.eclipse.wst.jsdt.internal.compiler.ast.MethodDeclaration;
import org.eclipse.wst.jsdt.internal.compiler.ast.ObjectLiteral;
import org.eclipse.wst.jsdt.internal.compiler.ast.ObjectLiteralField;
import org.eclipse.wst.jsdt.internal.compiler.ast.SingleNameReference;
import org.eclipse.wst.jsdt.internal.compiler.ast.StringLiteral;

/**
 * Infers the types that a script file declares, in two passes over its statements: the first
 * finds the types, the second what is added to them.
 */
public class InferEngine {

	/** The provider that made this engine. */
	public InferrenceProvider inferenceProvider;

	protected int passNumber = 1;

	private CompilationUnitDeclaration compilationUnit;

	/** The type that members found now belong to, one per nested declaration. */
	private Context currentContext = new Context();
	private final LinkedList<Context> contexts = new LinkedList<Context>();

	static class Context {
		InferredType currentType;
	}

	public void setCompilationUnit(CompilationUnitDeclaration compilationUnit) {
		this.compilationUnit = compilationUnit;
	}

	public void doInfer() {
		for (passNumber = 1; passNumber <= 2; passNumber++) {
			for (ASTNode statement : compilationUnit.statements) {
				statement.traverse(this);
			}
		}
	}

	public boolean visit(IFunctionCall functionCall) {
		return true;
	}

	public void endVisit(IFunctionCall functionCall) {
	}

	/**
	 * Here the literal gets no type. The JSDT engine gives it an anonymous type on the first pass
	 * and makes it the current type of a new context.
	 */
	public boolean visit(IObjectLiteral literal) {
		return true;
	}

	public boolean visit(Assignment assignment) {
		if (assignment.expression instanceof FunctionExpression
				|| (assignment.expression instanceof AllocationExpression
						&& ((AllocationExpression) assignment.expression).member instanceof FunctionExpression)) {
			return handleFunctionExpressionAssignment(assignment);
		}
		return true;
	}

	/**
	 * Type.name = function ...: the function becomes a method of the type on the first pass.
	 * Whether to go on into the function.
	 */
	protected boolean handleFunctionExpressionAssignment(Assignment assignment) {
		if (passNumber == 1 && assignment.lhs instanceof FieldReference
				&& assignment.expression instanceof FunctionExpression) {
			char[] typeName = constructTypeName(((FieldReference) assignment.lhs).receiver);
			InferredType type = typeName == null ? null : compilationUnit.findInferredType(typeName);
			if (type != null) {
				type.addMethod(((FieldReference) assignment.lhs).token,
						((FunctionExpression) assignment.expression).methodDeclaration);
			}
		}
		return true;
	}

	protected void handleJSDocConstructor(InferredType type, MethodDeclaration methodDeclaration, int start) {
		type.addMethod(type.name, methodDeclaration).isConstructor = true;
	}

	protected void pushContext() {
		contexts.push(currentContext);
		Context context = new Context();
		context.currentType = currentContext.currentType;
		currentContext = context;
	}

	protected void popContext() {
		currentContext = contexts.pop();
	}

	protected boolean isKnownType(char[] possibleTypeName) {
		return compilationUnit.findInferredType(possibleTypeName) != null;
	}

	protected InferredType addType(char[] className) {
		return addType(className, false);
	}

	protected InferredType addType(char[] className, boolean isDefinition) {
		InferredType type = compilationUnit.findInferredType(className);
		if (type == null) {
			type = new InferredType(className);
			compilationUnit.inferredTypes.add(type);
		}
		type.isDefinition |= isDefinition;
		return type;
	}

	/** The dotted name that the expression spells (a, a.b.c); null for any other expression. */
	protected char[] constructTypeName(IExpression expression) {
		if (expression instanceof SingleNameReference) {
			return ((SingleNameReference) expression).token;
		}
		if (expression instanceof FieldReference) {
			char[] receiver = constructTypeName(((FieldReference) expression).receiver);
			return receiver == null ? null : (new String(receiver) + '.' + new String(((FieldReference) expression).token)).toCharArray();
		}
		return null;
	}

	/** The literal's functions become methods of the type, its other fields attributes. */
	private void populateType(InferredType type, ObjectLiteral literal) {
		if (literal.fields == null) {
			return;
		}
		for (ObjectLiteralField field : literal.fields) {
			char[] name = field.fieldName instanceof SingleNameReference ? ((SingleNameReference) field.fieldName).token
					: field.fieldName instanceof StringLiteral ? ((StringLiteral) field.fieldName).source() : null;
			if (name == null) {
				continue;
			}
			if (field.initializer instanceof FunctionExpression) {
				type.addMethod(name, ((FunctionExpression) field.initializer).methodDeclaration);
			} else {
				type.addAttribute(name);
			}
		}
		literal.inferredType = type;
	}
}
