/*
 * Turns the declared formal parameters of a PHP method into route parameters and lets the caller
 * drop some by name and type hint. find resolves the method through ASTUtil and returns an empty
 * list when it is not found.
 */
package com.weldevex.php.gateful.ui.parameters;

import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.ast.nodes.ASTNode;
import org.eclipse.php.internal.core.ast.nodes.Expression;
import org.eclipse.php.internal.core.ast.nodes.FormalParameter;
import org.eclipse.php.internal.core.ast.nodes.FunctionDeclaration;
import org.eclipse.php.internal.core.ast.nodes.NamespaceName;

public class PHPMethodSignatureParameters
{
    /**
     * A match returning true removes that parameter from the result.
     */
    public static interface Filter
    {
        public boolean match(String name, String type);
    }

    public static List<RequestParameter> find(String dispatch, IProject project, Filter filter)
    {
        FunctionDeclaration func = ASTUtil.findMethodDeclaration(dispatch, project);
        if (func == null)
        {
            return Collections.emptyList();
        }

        List<FormalParameter> params = func.formalParameters();
        List<RequestParameter> result = new ArrayList<RequestParameter>();
        for (FormalParameter p : params)
        {
        	String name = p.getParameterNameIdentifier().getName();
            String type = getParameterTypeIdentifier(p);
            // Any declared default value makes the parameter optional.
            boolean isRequired = (p.getDefaultValue() == null);
            
            // A null filter keeps every parameter.
            if (filter == null || !filter.match(name, type))
            {
                result.add(new RequestParameter(p.getParameterNameIdentifier().getName(), isRequired, ParameterSource.ROUTE.getLiteral()));
            }

        }
        return result;
    }

    /**
     * Finds the parameter type from the function declaration.<br/>
     * TODO: Find a better place to keep this helper method
     */
    public static String getParameterTypeIdentifier(FormalParameter p)
    {
    	// With no type hint, or with a hint that is not a namespace-name node, the result is an
    	// empty string; for a hint such as Request the name is returned.
    	Expression expression = p.getParameterType();
    	if (expression == null) {
    		return "";
    	}
    	switch (expression.getType()) {
    	// AST node type id of a namespace name
    	case ASTNode.NAMESPACE_NAME: {
    		NamespaceName name = (NamespaceName) expression;
    		return name.getName();
    	}
    	default:
    		return ""; //$NON-NLS-1$
    	}
    }
}
