/*
 * Builds PHP controller and action names from route URLs, finds those names as types in the PHP
 * model, and checks types by walking their supertype hierarchies. It also converts between a URL
 * pattern and a list of route parameters, in both directions. Dispatch names come from splitting
 * the URL on slashes, dropping the parameter segments and capitalising what is left with ucFirst
 * and createValidPHPIdentifier. getTypeFor resolves a dispatch string for the String form of
 * isRestController. No state is held: every member is static.
 */
package com.weldevex.php.gateful.ui.diagram;

import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.parameters.RequestParameter;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;
import com.weldevex.php.gateful.ui.parameters.RequestParametersFinder;
import com.weldevex.php.gateful.ui.parameters.URLParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ITypeHierarchy;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.index2.search.ISearchEngine;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.php.internal.core.model.PhpModelAccess;

/**
 * Gateway related operation utilities.
 *
 */
public class GatewayUtils {
	public static final String URL_PARAM_PREFIX = ":";
	public static final String DEFAULT_ROUTES_CLASS = "RPCServices";
	public static final String RESTFUL_CONTROLLER = "ZendServerGateway\\Controller\\AbstractRestfulController";
	public static final String RPC_CONTROLLER = "ZendServerGateway\\Controller\\AbstractActionController";
	
	/**
	 * Joins the URL's non-parameter segments, capitalised and separated by backslashes, and
	 * appends "RestfulController". For example, "/users/:id/orders" gives
	 * "Users\OrdersRestfulController". An empty URL gives null.
	 */
	public static String createResourceDispatch(String url){
		if(url.length() == 0)
			return null;
		// Everything from the first "[" onward is dropped, so optional parts such as
		// "/users[/:id]" reduce to "/users".
		if (url.indexOf('[') > -1) {
			url = url.substring(0, url.indexOf('['));
		}
		String[] segments = url.split("/");
		// A URL made only of slashes, such as "/", splits to an empty array because split drops
		// trailing empty strings.
		if(segments.length == 0)
			return null;
		List<String> segmentsList = new ArrayList<String>(Arrays.asList(segments));
		// List.remove(Object) removes only the first empty string, which is the one a leading
		// slash produces.
		segmentsList.remove("");
		segments = segmentsList.toArray(new String[segmentsList.size()]);
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<segments.length; i++){
			if(!segments[i].startsWith(URL_PARAM_PREFIX)){
				// The separator depends on the index in the filtered array, not on whether an
				// earlier segment was written.
				if(i > 0)
					sb.append("\\");
				sb.append(ucFirst(segments[i]));
			}
		}
		sb.append("RestfulController");
		return sb.toString();
	}

	/**
	 * Builds an action name from the lowercased method, the last plain segment and every parameter
	 * name. If the finder returns no other route parameters, "/users/:id" with "GET" gives
	 * "getUsersByIdAction", or "RPCServices::getUsersByIdAction" with withNamespace.
	 */
	public static String createRouteDispatch(boolean withNamespace, String url,
				String method, Route route) {
		if (method == null)
			method = route.getMethods().replaceAll(",", "");
		if (url.length() == 0)
			return null;
		// Brackets are stripped rather than cut, so optional parameters still count as segments
		// and parameters here.
		url = url.replace("[", "").replace("]", "");
		String[] segments = url.split("/");
		if (segments.length == 0)
			return null;
		List<String> segmentsList = new ArrayList<String>(Arrays.asList(segments));
		segmentsList.remove("");
		RequestParametersFinder rpf = new RequestParametersFinder(route, null);
		RequestParameters params = rpf.findAll();
		List<RequestParameter> paramsList = params.getRouteParameters();
		// The URL's parameters that the route does not hold yet are named after the route's own.
		for (RequestParameter p : URLParser.parse(url)) {
			if (!paramsList.contains(p))
				paramsList.add(p);
		}
		// Each ":name" segment is removed once, so only plain path segments remain for the name.
		for (RequestParameter p:paramsList) {
			segmentsList.remove(URL_PARAM_PREFIX + p.getName());
		}
		segments = segmentsList.toArray(new String[segmentsList.size()]);
		String methodPrefix = method.toLowerCase();
		StringBuilder sb = new StringBuilder();
		if (withNamespace) {
			sb.append(DEFAULT_ROUTES_CLASS);
			sb.append("::");
		}
		sb.append(methodPrefix);
		// The last remaining segment is used. If every segment was a parameter the array is empty
		// and no segment name is added.
		if (segments.length > 0)
			sb.append(ucFirst(createValidPHPIdentifier(segments[segments.length - 1])));
		// Parameter names follow "By" in list order: the finder's route parameters first, then any
		// added from the URL.
		if (paramsList.size() > 0) {
			sb.append("By");
			for (RequestParameter p : paramsList) {
				sb.append(ucFirst(createValidPHPIdentifier(p.getName())));
			}
		}
		sb.append("Action");
		return sb.toString();
}
	
	/**
	 * Hyphens become underscores and any other character outside letters, digits and underscore is
	 * dropped: "my-item.v2" becomes "my_itemv2".
	 */
	public static String createValidPHPIdentifier(String in){
		String tmp = in.replaceAll("-", "_");
		tmp = tmp.replaceAll("[^a-zA-Z0-9_]", "");
		return tmp;
	}

	/**
	 * Only the first character is upper-cased. An empty string is returned unchanged.
	 */
	public static String ucFirst(String str) {
		if(str.length() == 0)
			return str;
		char[] tmp = str.toCharArray();
		tmp[0] = Character.toUpperCase(tmp[0]);
		return new String(tmp);
	}

	/**
	 * True when any supertype's type-qualified name (namespace and class joined by '$') matches
	 * the restful controller. A null type, or one with no declared superclasses, gives false
	 * without building a hierarchy.
	 */
	public static boolean isRestController(IType type) throws ModelException {
		if (type != null && type.getSuperClasses() != null
				&& type.getSuperClasses().length > 0) {
			ITypeHierarchy supertypeHierarchy = type
					.newSupertypeHierarchy(new NullProgressMonitor());
			IType[] supertypes = supertypeHierarchy.getAllSupertypes(type);
			for (IType currSuperType : supertypes) {
				if (currSuperType.getTypeQualifiedName().equals(
						"Zend\\Mvc\\Controller$AbstractRestfulController")) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}
	
	public static boolean isRequest(IType type) throws ModelException {
		if (type != null && type.getSuperClasses() != null
				&& type.getSuperClasses().length > 0) {
			// The type's own name is checked only when it declares a superclass, so a matching
			// type with none gives false.
			String name = type.getFullyQualifiedName();
			if (name.equals("Zend\\Http\\PhpEnvironment$Request") ||
					name.equals("Zend\\Http$Request") ||
					name.equals("Zend\\Stdlib$RequestInterface")) {
				return true;
			}
			ITypeHierarchy supertypeHierarchy = type
					.newSupertypeHierarchy(new NullProgressMonitor());
			IType[] supertypes = supertypeHierarchy.getAllSupertypes(type);
			for (IType currSuperType : supertypes) {
				if (currSuperType.getTypeQualifiedName().equals(
						"Zend\\Stdlib$RequestInterface")) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	public static boolean isResponse(IType type) throws ModelException {
		if (type != null && type.getSuperClasses() != null
				&& type.getSuperClasses().length > 0) {
			String name = type.getFullyQualifiedName();
			if (name.equals("Zend\\Http\\PhpEnvironment$Response") ||
					name.equals("Zend\\Http$Response") ||
					name.equals("Zend\\Stdlib$ResponseInterface")) {
				return true;
			}
			ITypeHierarchy supertypeHierarchy = type
					.newSupertypeHierarchy(new NullProgressMonitor());
			IType[] supertypes = supertypeHierarchy.getAllSupertypes(type);
			for (IType currSuperType : supertypes) {
				if (currSuperType.getTypeQualifiedName().equals(
						"Zend\\Stdlib$ResponseInterface")) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}
	
	/**
	 * Follows the pattern of isRequest, with its own list of direct names and the application
	 * interface searched in the hierarchy.
	 */
	public static boolean isApplication(IType type) throws ModelException {
		if (type != null && type.getSuperClasses() != null
				&& type.getSuperClasses().length > 0) {
			String name = type.getFullyQualifiedName();
			if (name.equals("Zend\\Mvc$ApplicationInterface") ||
					name.equals("Zend\\Mvc$Application") ||
					name.equals("Zend\\Stdlib$ResponseInterface")) {
				return true;
			}
			ITypeHierarchy supertypeHierarchy = type
					.newSupertypeHierarchy(new NullProgressMonitor());
			IType[] supertypes = supertypeHierarchy.getAllSupertypes(type);
			for (IType currSuperType : supertypes) {
				if (currSuperType.getTypeQualifiedName().equals(
						"Zend\\Mvc$ApplicationInterface")) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}


	/**
	 * When the dispatch resolves to no type, this returns true rather than false.
	 */
	public static boolean isRestController(String dispatch, IResource resource)
			throws ModelException {
		IType type = getTypeFor(dispatch, resource);
		if (type != null)
			return isRestController(type);
		return true;
	}
	
	/**
	 * Returns the first exact match for the dispatch within the search scope of the resource's
	 * model element. A null or blank dispatch gives null.
	 */
	public static IType getTypeFor(String dispatch, IResource resource){
		if(dispatch == null || dispatch.trim().length() == 0)
			return null;
		String namespace = "";
		String className = dispatch;
		// The namespace is split at the last backslash: "Api\V1\UsersController" gives namespace
		// "Api\V1" and class "UsersController". Without a backslash, the namespace is empty.
		int idx = dispatch.lastIndexOf("\\");
		if (idx >= 0) {
			namespace = dispatch.substring(0, idx);
			className = dispatch.substring(idx + 1);
		}
		IModelElement scopeResource = DLTKCore.create(resource);
		IDLTKSearchScope scope = SearchEngine.createSearchScope(scopeResource);
		IType[] clazz = PhpModelAccess.getDefault().findTypes(namespace, className, ISearchEngine.MatchRule.EXACT, 0, 64, scope, null);
		if (clazz.length > 0) {
			return clazz[0];
		}
		return null;
	}

	/**
	 * Edits the caller's list in place so that its ROUTE parameters follow the URL. Parameters
	 * with any other source are left alone.
	 */
	public static void url2Parameters(List<Parameter> params, String url) {
		List<RequestParameter> paramsList = URLParser.parse(url);
		for (RequestParameter parameter : paramsList) {
			Parameter p = GatefulFactory.eINSTANCE.createParameter();
			p.setName(parameter.getName());
			p.setSource(ParameterSource.ROUTE);
			p.setRequired(parameter.isRequired());
			// A URL parameter counts as present only when name, ROUTE source and required flag all
			// match. A parameter that differs only in its required flag is added again.
			boolean found = false;
			for (Parameter par : params) {
				if (par.getName().equals(parameter.getName())
						&& par.getSource().equals(ParameterSource.ROUTE)
						&& par.isRequired() == parameter.isRequired())
					found = true;
			}
			// Empty names from the parser are never added.
			if (!found && !p.getName().isEmpty())
				params.add(p);
		}
		// Removals are collected first, because removing from params while iterating it would
		// throw ConcurrentModificationException.
		List<Parameter> toRemove = new ArrayList<Parameter>();
		for (Parameter parameter : params) {
			if (parameter.getSource().equals(ParameterSource.ROUTE)) {
				RequestParameter urlParam = new RequestParameter(
						parameter.getName(), true, ParameterSource.ROUTE.getLiteral());
				if (!paramsList.contains(urlParam)) {
					toRemove.add(parameter);
				}
			}
		}
		params.removeAll(toRemove);
	}

	/**
	 * Keeps the URL's plain prefix and appends the route parameters, required ones first, with
	 * every optional one inside a single bracketed tail. For example, base "/users" with required
	 * id and optional format gives "/users/:id[/:format]".
	 */
	public static String parameters2Url(List params, String url) {
		List cloned = cloneList(params); // prevent list interference during
											// sorting
		String u = url.replace("[", "").replace("]", "");
		String[] segments = u.split("/");
		String urlBase = "";
		for (String seg : segments) {
			if (seg.contains(":"))
				break;
			// Each non-empty plain segment extends urlBase, so every segment before the first
			// parameter is kept. "/a/b/:id" has base "/a/b".
			if (seg.length() > 0)
				urlBase = urlBase.concat("/").concat(seg);
		}
		// sort items (route parameters first, then mandatory before optional)
		Collections.sort(cloned, new Comparator() {
			// Among Parameters, ROUTE-sourced ones sort first. Within the same source, required
			// ones come before optional ones.
			public int compare(Parameter o1, Parameter o2) {
				if (!o1.getSource().equals(o2.getSource()))
					return o1.getSource().equals(ParameterSource.ROUTE) ? -1 : 1;
				if (o1.isRequired() != o2.isRequired())
					return o1.isRequired() ? -1 : 1;
				return 0;
			}

			public int compare(RequestParameter o1, RequestParameter o2) {
				if (o1.isRequired() != o2.isRequired())
					return o1.isRequired() ? -1 : 1;
				return 0;
			}

			@Override
			public int compare(Object o1, Object o2) {
				// A Parameter and a RequestParameter compare as equal, and Collections.sort is
				// stable, so such pairs keep their list order.
				if (o1 instanceof Parameter && o2 instanceof Parameter)
					return compare((Parameter) o1, (Parameter) o2);
				if (o1 instanceof RequestParameter
						&& o2 instanceof RequestParameter)
					return compare((RequestParameter) o1, (RequestParameter) o2);
				return 0;
			}
		});
		// append parameters
		for (Object o : cloned) {
			boolean isRequired = false;
			String name = "";
			// Parameters whose source is not ROUTE, and items of any other type, add nothing to
			// the URL.
			if (o instanceof Parameter
					&& ((Parameter) o).getSource().equals(
							ParameterSource.ROUTE)) {
				isRequired = ((Parameter) o).isRequired();
				name = ((Parameter) o).getName();
			} else if (o instanceof RequestParameter) {
				isRequired = ((RequestParameter) o).isRequired();
				name = ((RequestParameter) o).getName();
			} else
				continue;
			if (isRequired)
				urlBase = urlBase.concat("/:").concat(name);
			else {
				// Only the first optional parameter opens the bracket. Later ones go inside the
				// same bracket.
				if (!urlBase.contains("["))
					urlBase = urlBase.concat("[");
				urlBase = urlBase.concat("/:").concat(name);
			}
		}
		// The closing bracket is added once, at the very end.
		if (urlBase.contains("["))
			urlBase = urlBase.concat("]");
		return urlBase;
	}
	
	/**
	 * Copies Parameter items through the factory (name, source, required) and RequestParameter
	 * items through the constructor. Items of any other type are left out of the copy.
	 */
	public static LinkedList cloneList(List list) {
		LinkedList clone = new LinkedList();
		for(Object item: list) {
			if(item instanceof Parameter) {
				Parameter o = ((Parameter) item);
				Parameter p = GatefulFactory.eINSTANCE.createParameter();
				p.setName(o.getName());
				p.setSource(o.getSource());
				p.setRequired(o.isRequired());
				clone.add(p);
			} else if(item instanceof RequestParameter) {
				clone.add(new RequestParameter(((RequestParameter) item).getName(), ((RequestParameter) item).isRequired(), ((RequestParameter) item).getSource()));
			}
		}
		return clone;
	}
	
}
