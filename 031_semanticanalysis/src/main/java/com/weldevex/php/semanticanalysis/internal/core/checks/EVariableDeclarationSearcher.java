/*
 * Records variables that a function call may define through by-reference parameters, as an
 * extension of VariableDeclarationSearcher. For a call, it first finds candidate declarations of
 * the called function. It then reads each candidate's parsed parameter list and pairs parameters
 * with call arguments by position. Any variable argument bound to a by-reference parameter is
 * added to the current scope, with the call as its declaration. The lookup methods here return
 * empty lists, so subclasses must override them for anything to be recorded.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.MethodDeclaration;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.CallExpression;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.VariableReference;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.SourceParserUtil;
import org.eclipse.php.internal.core.compiler.ast.nodes.FormalParameterByReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPCallExpression;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.core.typeinference.VariableDeclarationSearcher;

public abstract class EVariableDeclarationSearcher extends VariableDeclarationSearcher {

	public EVariableDeclarationSearcher(ISourceModule sourceModule) {
		super(sourceModule);
	}

	protected void processCallExpression(PHPCallExpression callExp) {
		Collection<IMethod> funcs = null;
		// A call with no receiver is treated as a global function; an expression receiver leads to
		// a class method lookup; any other receiver leaves funcs null and adds nothing.
		if (callExp.getReceiver() == null) {
			funcs = searchGlobalFunctions(callExp.getName());
		} else if (callExp.getReceiver() instanceof Expression) {
			funcs = searchClassFunctionsDeclarations((Expression) callExp.getReceiver(), callExp.getName());
		}
		addFunctionDeclarations(funcs, callExp);
	}

	/**
	 * Default lookup that finds nothing; subclasses supply the real search.
	 */
	protected Collection<IMethod> searchGlobalFunctions(String functionName) {
		return Collections.<IMethod> emptyList();
	}

	/**
	 * Default lookup for methods called on a receiver expression, also empty until overridden.
	 */
	protected Collection<IMethod> searchClassFunctionsDeclarations(Expression receiver, String functionName) {
		return Collections.<IMethod> emptyList();
	}

	/*
	 * 1-1 match of passed function call arguments and function definition
	 * parameters
	 */
	@SuppressWarnings("unchecked")
	protected void addFunctionDeclarations(Collection<IMethod> funcs, CallExpression callExp) {
		if (funcs == null) {
			return;
		}
		try {
			final List<ASTNode> callArgs = callExp.getArgs().getChilds();
			// A call without arguments cannot pass a variable by reference, so no declarations are
			// parsed.
			if (callArgs == null || callArgs.isEmpty()) {
				return;
			}

			for (IMethod func : funcs) {
				// Each candidate's own source module is parsed to obtain its declaration node,
				// which may lie in a different file from the call.
				final ModuleDeclaration moduleDeclaration = SourceParserUtil.getModuleDeclaration(func.getSourceModule());
				MethodDeclaration funcDecl = PHPModelUtils.getNodeByMethod(moduleDeclaration, func);
				if (funcDecl != null) {
					List<?> arguments = funcDecl.getArguments();
					if (arguments != null) {
						// Pairing stops at the shorter list; with three parameters and two
						// arguments only the first two pairs are examined.
						for (int i = 0; i < arguments.size() && i < callArgs.size(); i++) {
							Object arg = arguments.get(i);
							addDeclaration(arg, callArgs.get(i), callExp);
						}
					}
				}
			}
		} catch (ModelException e) {
		}
	}

	private void addDeclaration(Object arg, Object var, CallExpression callExp) {
		// Only a plain variable passed to a by-reference parameter counts; for foo($x) with
		// parameter &$p, $x is recorded, while an expression argument is ignored.
		if (arg instanceof FormalParameterByReference && var instanceof VariableReference) {
			// Without a current scope there is nowhere to record the variable, so the pair is
			// skipped.
			if (getScope() != null) {
				getScope().addDeclaration(((VariableReference) var).getName(), callExp);
			}
		}
	}
}
