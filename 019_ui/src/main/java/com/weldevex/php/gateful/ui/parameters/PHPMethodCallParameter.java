/*
 * Gathers the first argument of calls to one named method inside a PHP method and reports each as
 * a request parameter, so $this->queryParam('page') yields page. find locates the method through
 * ASTUtil and walks its declaration with a fresh visitor. It then labels each collected name with
 * a source chosen from the method name being searched.
 */
package com.weldevex.php.gateful.ui.parameters;

import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.ast.nodes.Expression;
import org.eclipse.php.internal.core.ast.nodes.FunctionDeclaration;
import org.eclipse.php.internal.core.ast.nodes.FunctionInvocation;
import org.eclipse.php.internal.core.ast.nodes.MethodInvocation;
import org.eclipse.php.internal.core.ast.nodes.Variable;
import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

public class PHPMethodCallParameter extends AbstractVisitor {
	private String funcName;
	List<String> paramsList = new ArrayList<String>();

	private PHPMethodCallParameter(String functionName) {
		this.funcName = functionName;
	}

	@Override
	public boolean visit(MethodInvocation methodInvocation) {
		FunctionInvocation func = methodInvocation.getMethod();

		Expression funcNameExpr = func.getFunctionName().getName();
		// The name check runs only when the called name is a Variable node; for other name forms
		// the check is skipped and the call is still counted.
		if (funcNameExpr instanceof Variable) {
			Variable v = (Variable) funcNameExpr;
			Expression funcNameVarExpr = v.getName();
			String funcNameString = ASTUtil.toString(funcNameVarExpr);

			// A non-matching call is not collected, but returning the base result still lets its
			// nested nodes be visited.
			if (!funcName.equals(funcNameString)) {
				return super.visit(methodInvocation);
			}
		}

		List<Expression> params = func.parameters();
		// Calls without arguments, or whose first argument is not an identifier or scalar, add
		// nothing; repeated names are all kept.
		if (params.size() >= 1) {
			Expression firstParam = params.get(0);
			String paramName = ASTUtil.toString(firstParam);
			if (paramName != null) {
				paramsList.add(paramName);
			}
		}

		return super.visit(methodInvocation);
	}

	public static List<RequestParameter> find(String dispatch,
			IProject project, String functionName) {
		FunctionDeclaration func = ASTUtil.findMethodDeclaration(dispatch, project);
		if (func == null) {
			return Collections.emptyList();
		}

		PHPMethodCallParameter visitor = new PHPMethodCallParameter(functionName);
		func.accept(visitor);

		List<RequestParameter> result = new ArrayList<RequestParameter>();

		String source = "";
		// routeParam, queryParam and bodyParam map to their matching sources; any other name
		// leaves the source as an empty string.
		if (functionName.equals("routeParam")) {
			source = ParameterSource.ROUTE.getLiteral();
		} else if (functionName.equals("queryParam")) {
			source = ParameterSource.QUERY.getLiteral();
		} else if (functionName.equals("bodyParam")) {
			source = ParameterSource.BODY.getLiteral();
		}

		for (String name : visitor.paramsList) {
			// TODO: This value is always false. Method call does not support
			// required or no.
			result.add(new RequestParameter(name, false, source));
		}

		return result;
	}
}
