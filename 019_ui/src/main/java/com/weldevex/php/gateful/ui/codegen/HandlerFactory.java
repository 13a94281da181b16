/*
 * Static entry points that generate PHP handler code in the workspace and parse dispatch strings
 * of the form Namespace\Class::method. The create methods build a HandlerBuilder, let it create
 * the file from a class template if needed, add one or more methods, and then format and save the
 * file. Each one returns false when the file or method it checks for is already present. Parameter
 * updates go through the same builder, and the name parsers feed both the file lookup and the
 * matching visitors.
 */
package com.weldevex.php.gateful.ui.codegen;

import com.weldevex.php.gateful.ui.diagram.GatewayUtils;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.parameters.RequestParameter;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class HandlerFactory {
	/**
	 * Creates an empty file plus any missing parent folders and returns true; an existing file is
	 * left untouched and gives false.
	 */
	public static boolean createFile(IFile file, IProgressMonitor monitor, IResource project) throws CoreException {
		if (file.exists()) {
			return false;
		}

		HandlerBuilder hb = new HandlerBuilder(file);
		hb.createParentFolder(monitor);
		file.create(new ByteArrayInputStream("".getBytes()), true, monitor);

		return true;
	}

	/**
	 * The class is created from the template only if the file is missing, and then the method is
	 * added with the given parameter names and body. If the method already exists the result is
	 * false and the file is not formatted.
	 */
	public static boolean createAuthenticationCallback(IFile file, FullyQualifiedMethodName funcname, Object object,
			Set<String> paramsList, String handlerBodyTemplate, IProgressMonitor monitor) throws CoreException {

		HandlerBuilder hb = new HandlerBuilder(file);
		hb.setNamespace(funcname.getNamespace());
		hb.setClassname(funcname.getClassname());

		try {
			hb.createNewFileFromTemplate(monitor);
			hb.createMethod(funcname.getMethod(), paramsList, handlerBodyTemplate, monitor);
			HandlerBuilder.formatFile(file);
			return true;
		} catch (IOException ioe) {
			throw new CoreException(
					new Status(IStatus.ERROR, "com.weldevex.php.gateful.ui", ioe.getMessage(), ioe));
		} catch (MethodAlreadyExists exists) {
			return false;
		}
	}

	public static boolean createRESTfulResourceClass(IFile file, String namespace, String className,
			RequestParameters params, IProgressMonitor monitor) throws CoreException
	{
		if (file.exists())
			return false;

		// Each REST method gets fixed parameter names: get and delete take $id, create takes
		// $data, update takes $id and $data, and getList takes none.
		List<String> createParams = Arrays.asList(new String[] { "data" });
		List<String> updateParams = Arrays.asList(new String[] { "id", "data" });
		List<String> getParams = Arrays.asList(new String[] { "id" });

		StringBuilder methodBody = new StringBuilder();
		StringBuilder createBody = new StringBuilder();
		
		// createBody becomes the body of both create and update, one line per parameter. A body
		// parameter name gives $name = $data['name'];, and a query parameter page gives $page =
		// $this->queryParam('page');.
		for (RequestParameter p : params.getBodyParameters()) {
			methodBody.append("$").append(p.getName()).append(" = $this->bodyParam('").append(p.getName()).append("');\n");
			createBody.append("$").append(p.getName()).append(" = $data['").append(p.getName()).append("'];\n");
		}
		for (RequestParameter p : params.getQueryParameters()) {
			methodBody.append("$").append(p.getName()).append(" = $this->queryParam('").append(p.getName()).append("');\n");
			createBody.append("$").append(p.getName()).append(" = $this->queryParam('").append(p.getName()).append("');\n");
		}
		for (RequestParameter p : params.getRouteParameters()) {
			methodBody.append("$").append(p.getName()).append(" = $this->routeParam('").append(p.getName()).append("');\n");
		}

		try {

			HandlerBuilder hb = new HandlerBuilder(file);
			hb.setNamespace(namespace);
			hb.setClassname(className);
			hb.setSupertype("ZendServerGateway\\Controller\\AbstractRestfulController");
			hb.createNewFileFromTemplate(monitor);
			// Each createMethod call re-reads the document, so the five methods are appended in
			// this order; if one already exists, the remaining ones are skipped and false is
			// returned.
			hb.createMethod("get", getParams, "", monitor);
			hb.createMethod("getList", null, "", monitor);
			hb.createMethod("create", createParams, createBody.toString(), monitor);
			hb.createMethod("update", updateParams, createBody.toString(), monitor);
			hb.createMethod("delete", getParams, "", monitor);
			HandlerBuilder.formatFile(file);
			return true;

		} catch (IOException ioe) {
			throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.gateful.ui", ioe.getMessage(), ioe));
		} catch (MethodAlreadyExists exists) {
			return false;
		}
	}

	public static boolean createRPCServiceHandler(IFile file, FullyQualifiedMethodName name, RequestParameters params,
			String methodBodyTemplate, IProgressMonitor monitor) throws CoreException
	{
		// Route parameters become the method's formal parameters, each name turned into a valid
		// PHP identifier by GatewayUtils. Body and query parameters become assignments at the top
		// of the body, with their names used as written.
		List<RequestParameter> paramsList = params.getRouteParameters();
		List<String> paramNamesList = new ArrayList<>();
		for (RequestParameter p : paramsList)
			paramNamesList.add(GatewayUtils.createValidPHPIdentifier(p.getName()));

		StringBuilder methodBody = new StringBuilder();
		for (RequestParameter p : params.getBodyParameters())
			methodBody.append("$").append(p.getName()).append(" = $this->bodyParam('").append(p.getName())
					.append("');\n");
		for (RequestParameter p : params.getQueryParameters())
			methodBody.append("$").append(p.getName()).append(" = $this->queryParam('").append(p.getName())
					.append("');\n");

		// The caller's template text follows the generated assignments; for example, a query
		// parameter q puts $q = $this->queryParam('q'); before it.
		methodBody.append(methodBodyTemplate);

		try {
			HandlerBuilder hb = new HandlerBuilder(file);
			hb.setNamespace(name.getNamespace());
			hb.setClassname(name.getClassname());
			hb.setSupertype("ZendServerGateway\\Controller\\AbstractActionController");
			hb.createNewFileFromTemplate(monitor);
			hb.createMethod(name.getMethod(), paramNamesList, methodBody.toString(), monitor);
			HandlerBuilder.formatFile(file);
			return true;

		} catch (IOException ioe) {
			throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.gateful.ui", ioe.getMessage(), ioe));
		} catch (MethodAlreadyExists exists) {
			return false;
		}
	}

	/**
	 * Updates the handler's parameters in the file derived from the dispatch string; a missing
	 * file or method is silently ignored (a new handler class is made with its parameters).
	 */
	public static void setMethodSignatureParameters(IProject project, String dispatch, List<Parameter> parameters, IProgressMonitor monitor) throws CoreException {
		// The dispatch App\Api\Users::fetch gives namespace App\Api, class Users and method fetch,
		// and so the file src/App/Api/Users.php.
		FullyQualifiedMethodName fname = toFullyQualifiedMethodName(dispatch);
		IFile file = HandlerBuilder.getFile(project, fname);
		if (!file.exists())
			return;
		try {
			HandlerBuilder hb = new HandlerBuilder(file);
			hb.setNamespace(fname.getNamespace());
			hb.setClassname(fname.getClassname());
			hb.updateMethodParameters(fname.getMethod(), parameters, monitor);
		} catch (MethodNotExists exists) {
		}
	}

	/**
	 * Splits at the first ::, so the method name is everything after it; text without :: gives
	 * null. The class part is then split by toFullyQualifiedClassName.
	 */
	public static FullyQualifiedMethodName toFullyQualifiedMethodName(String text)
	{
		int methodSep = text.indexOf("::");
		if (methodSep == -1)
			return null;
		String methodName = text.substring(methodSep + "::".length());

		String fullyQualifiedClassName = text.substring(0, methodSep);
		FullyQualifiedClassName fqnclassname = toFullyQualifiedClassName(fullyQualifiedClassName);

		return new FullyQualifiedMethodName(fqnclassname.getNamespace(), fqnclassname.getClassname(), methodName);
	}

	public static FullyQualifiedClassName toFullyQualifiedClassName(String fullyQualifiedClassName)
	{
		// Splits at the last backslash: App\Api\Users gives namespace App\Api and class Users, and
		// \Users gives an empty namespace and class Users. With no backslash, or one only at the
		// end, the whole string becomes the class name and the namespace is empty.
		int namespaceSep = fullyQualifiedClassName.lastIndexOf("\\");
		String namespace = "";
		String className = "";
		if (namespaceSep >= 0 && namespaceSep < fullyQualifiedClassName.length() - 1) {
			namespace = fullyQualifiedClassName.substring(0, namespaceSep);
			className = fullyQualifiedClassName.substring(namespaceSep + 1);
		} else
			className = fullyQualifiedClassName;

		return new FullyQualifiedClassName(namespace, className);
	}

}
