/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.visitor;

import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.php.internal.core.compiler.ast.nodes.*;

/**
 * Visits the PHP nodes of a syntax tree; each visit returns whether to go on under the node. The visit of
 * an expression or statement goes on to the visit of its own kind of node, which by default visits it as
 * any node.
 */
public class PHPASTVisitor extends ASTVisitor {

	@Override
	public boolean visit(Expression s) throws Exception {
		if (s.getClass() == AnonymousClassDeclaration.class)
			return visit((AnonymousClassDeclaration) s);
		if (s.getClass() == ClassInstanceCreation.class)
			return visit((ClassInstanceCreation) s);
		if (s.getClass() == FieldAccess.class)
			return visit((FieldAccess) s);
		if (s.getClass() == FullyQualifiedReference.class)
			return visit((FullyQualifiedReference) s);
		if (s.getClass() == InstanceOfExpression.class)
			return visit((InstanceOfExpression) s);
		if (s.getClass() == Quote.class)
			return visit((Quote) s);
		if (s.getClass() == ReflectionArrayVariableReference.class)
			return visit((ReflectionArrayVariableReference) s);
		if (s.getClass() == ReflectionCallExpression.class)
			return visit((ReflectionCallExpression) s);
		if (s.getClass() == ReflectionStaticMethodInvocation.class)
			return visit((ReflectionStaticMethodInvocation) s);
		if (s.getClass() == ReflectionVariableReference.class)
			return visit((ReflectionVariableReference) s);
		if (s.getClass() == Scalar.class)
			return visit((Scalar) s);
		if (s.getClass() == StaticConstantAccess.class)
			return visit((StaticConstantAccess) s);
		if (s.getClass() == StaticFieldAccess.class)
			return visit((StaticFieldAccess) s);
		if (s.getClass() == StaticMethodInvocation.class)
			return visit((StaticMethodInvocation) s);
		if (s.getClass() == PHPCallExpression.class)
			return visit((PHPCallExpression) s);
		return visitGeneral(s);
	}

	@Override
	public boolean visit(Statement s) throws Exception {
		if (s.getClass() == CatchClause.class)
			return visit((CatchClause) s);
		if (s.getClass() == FormalParameter.class)
			return visit((FormalParameter) s);
		return visitGeneral(s);
	}

	public boolean visit(ReturnStatement s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(ArrayCreation s) throws Exception {
		return visitGeneral(s);
	}

	public boolean endvisit(ArrayCreation s) throws Exception {
		endvisitGeneral(s);
		return false;
	}

	public boolean visit(ArrayElement s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(AnonymousClassDeclaration s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(CatchClause s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(ClassInstanceCreation s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(Comment s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(FieldAccess s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(FormalParameter s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(FullyQualifiedReference s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(InstanceOfExpression s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(PHPCallExpression s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(PHPDocBlock s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(Quote s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(ReflectionArrayVariableReference s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(ReflectionCallExpression s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(ReflectionStaticMethodInvocation s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(ReflectionVariableReference s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(Scalar s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(StaticConstantAccess s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(StaticFieldAccess s) throws Exception {
		return visitGeneral(s);
	}

	public boolean visit(StaticMethodInvocation s) throws Exception {
		return visitGeneral(s);
	}
}
