/*
 * Resolves a PHP class method written as ClassName::methodName to its parsed function node.
 * findMethodDeclaration checks the string. findType then searches the resource's DLTK model for
 * the class. getMethodParameters climbs from that type to its source module, parses the module and
 * runs MethodFinder over the tree to pick out the declaration by name. toString renders an
 * identifier or scalar node as plain text and is the shared helper the parameter finders use to
 * read names and keys.
 */
package com.weldevex.php.gateful.ui.parameters;

import com.weldevex.php.gateful.ui.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.index2.search.ISearchEngine;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.php.internal.core.ast.nodes.ASTParser;
import org.eclipse.php.internal.core.ast.nodes.Expression;
import org.eclipse.php.internal.core.ast.nodes.FunctionDeclaration;
import org.eclipse.php.internal.core.ast.nodes.Identifier;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.core.ast.nodes.Scalar;
import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;
import org.eclipse.php.internal.core.compiler.ast.parser.ASTUtils;
import org.eclipse.php.internal.core.model.PhpModelAccess;

public class ASTUtil
{
	/**
	 * MethodFinder visitor class will populate the function declaration node
	 * found
	 * 
	 */
	public static class MethodFinder extends AbstractVisitor {
		private List<RequestParameter> paramNames = new ArrayList<RequestParameter>();

		private String methodName = null;
		/**
		 * Holds the last matching declaration seen, so a later function with the same name
		 * replaces an earlier one; stays null when nothing matches.
		 */
		private FunctionDeclaration function = null;

		public MethodFinder(String methodName) {
			this.methodName = methodName;
		}

		@Override
		public boolean visit(FunctionDeclaration function) {
			// Exact, case-sensitive comparison of the declared name with the searched one.
			if (function.getFunctionName().getName().equals(methodName)) {
				this.function = function;
			}
			// Passes the base visitor's result through, so nested nodes are visited as the base
			// class decides.
			return super.visit(function);
		}

		public FunctionDeclaration getFunction() {
			return function;
		}
	}

	/**
	 * Finds the class method to be parsed and returns its AST node
	 * 
	 * @param callable
	 *            concatenation of class name, separator ::, and method name
	 * @param resource
	 *            DLTK context resource (workspace)
	 * @return the FunctionDeclaration node traversed if found, null otherwise
	 */
	public static FunctionDeclaration findMethodDeclaration(String callable, IResource resource)
	{
		// A missing resource yields null, while a null or separator-less callable is treated as a
		// caller error and throws.
		if (resource == null) {
			return null;
		}
		if (callable == null)
		{
			throw new IllegalArgumentException("Callable must not be null");
		}
		if (callable.indexOf("::") == -1)
		{
			throw new IllegalArgumentException("Not a valid callable. Expected ClassName::methodName");
		}
		
		IType type = findType(callable, resource);
		if (type == null)
		{
			return null;
		}

		String method = getMethodName(callable);
		return getMethodParameters(type, method);
	}

	private static FunctionDeclaration getMethodParameters(IModelElement modelElement, String method)
	{
        ISourceModule sourceModule = null;

        // Walks up the parent chain until a source module is reached; the loop also stops at an
        // element that has no parent.
        while (sourceModule == null && modelElement.getParent() != null)
        {
            if (modelElement instanceof ISourceModule)
            {
                sourceModule = (ISourceModule) modelElement;
            }
            else
            {
                modelElement = modelElement.getParent();
            }
        }

        ASTParser parsr = ASTParser.newParser(sourceModule);
        Program ast;
		try {
			ast = parsr.createAST(new NullProgressMonitor());
		} catch (Exception e) {
			Activator.log(e);
			return null;
		}

		MethodFinder visitor = new MethodFinder(method);
        ast.accept(visitor);
        return visitor.getFunction();
	}

	private static String getMethodName(String callable)
	{
		// For "User::get", split gives ["User", "get"] and the second part is returned.
		String[] arr = callable.split("::");
		return arr[1];
	}

	public static IType findType(String callable, IResource resource)
	{
		String[] arr = callable.split("::");
		String namespace = "";
		String className = arr[0];
		// Splits off a namespace at the last backslash, so "App\Api\User::get" gives namespace
		// "App\Api" and class "User"; without a backslash the namespace stays empty.
		int idx = arr[0].lastIndexOf("\\");
		if (idx >= 0) {
			namespace = arr[0].substring(0, idx);
			className = arr[0].substring(idx + 1);
		}
		
		if (arr.length >= 1)
		{
			IModelElement scopeResource = DLTKCore.create(resource);
			IDLTKSearchScope scope = SearchEngine
					.createSearchScope(scopeResource);
			// Exact-match search limited to the resource's scope; when several types match, only
			// the first is used.
			IType[] clazz = PhpModelAccess.getDefault().findTypes(namespace, className, ISearchEngine.MatchRule.EXACT, 0, 64, scope, null);
			if (clazz.length > 0) {
				return clazz[0];
			}
		}
		return null;
	}

	/**
	 * Identifiers return their name and scalars their string value with quotes removed, so 'id'
	 * becomes id; any other expression, such as a variable or a call, gives null, which callers
	 * treat as having no static name.
	 */
	static public String toString(Expression expr) {
		if (expr instanceof Identifier) {
			Identifier identifier = (Identifier) expr;
			return identifier.getName();
		}
		if (expr instanceof Scalar) {
			Scalar scalar = (Scalar) expr;
			String stringValue = scalar.getStringValue();
			return ASTUtils.stripQuotes(stringValue);
		}
		return null;
	}
}
