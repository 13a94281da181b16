/*
 * Finds the Apigility REST and RPC services of a project by parsing each module's
 * config/module.config.php into JSON and reading its zf-rest and zf-rpc sections. The public entry
 * point walks the modules, and the private overload builds one Service per controller entry. Small
 * helpers pull the route name, route pattern, HTTP methods and input-filter fields out of the same
 * config object. Parsing is done by a nested PHP AST visitor that turns the returned array literal
 * into nested JsonObjects, using a stack of open objects. Missing or malformed sections do not
 * throw; they yield null, empty arrays or skipped entries.
 */
package com.weldevex.php.apigility.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldevex.php.apigility.internal.core.ApigilityCore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.SourceParserUtil;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayCreation;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayElement;
import org.eclipse.php.internal.core.compiler.ast.nodes.ReturnStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.Scalar;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;
import org.weldevex.php.framework.ui.zf2.ProjectMvcModel;

public class ServiceUtils {
	
	private static final String MODULE_CONFIG_PATH = "config/module.config.php";

	/**
	 * Returns null for a null project or one without a DLTK script project; otherwise it returns
	 * the services of every module. If listing modules throws CoreException, the error is logged
	 * and the services gathered so far are returned.
	 */
	public static Collection<Service> getServices(IProject project) {
		if  (project == null) {
			return null;
		}
		IScriptProject scriptProject = DLTKCore.create(project);
		if (scriptProject == null) {
			return null;
		}
		
		Collection<Service> services = new ArrayList<Service>();
		try {
			for (IScriptFolder module : ProjectMvcModel.getModules(scriptProject)) {
				services.addAll(getServices(module));
			}
		} catch (CoreException e) {
			ApigilityCore.log(e);
		}
		return services;
	}

	/**
	 * Within one module, REST services come before RPC ones, each in the config's key order. The
	 * controller key both derives the service name and, unchanged, looks up its validation fields.
	 */
	private static Collection<Service> getServices(IScriptFolder module) {
		Collection<Service> result = new ArrayList<Service>();
		ISourceModule moduleConfig = module.getSourceModule(MODULE_CONFIG_PATH);
		// A module without the config file contributes nothing.
		if (!moduleConfig.exists()) {
			return result;
		}
		JsonObject config = getConfigAsJson(moduleConfig);
		// Null means no top-level returned array was found or traversal failed.
		if (config == null) {
			return result;
		}
		
		// Each zf-rest key names a controller; entries whose value is not an object are skipped.
		JsonElement zfRest = config.get("zf-rest");
		if (zfRest != null && zfRest.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : zfRest.getAsJsonObject().entrySet()) {
				String controller = entry.getKey();
				JsonElement restElement = entry.getValue();
				if (restElement != null && restElement.isJsonObject()) {
					JsonObject restObject = restElement.getAsJsonObject();
					Service service = new Service();
					service.setModuleConfig(moduleConfig);
					service.setType(Service.Type.REST);
					service.setApiName(module.getResource().getName());
					service.setServiceName(getServiceName(entry.getKey()));
					service.setRouteName(getRouteName(restObject));
					// Depends on the route name set on the previous line.
					service.setRoute(getRoute(config, service.getRouteName()));
					service.setMethods(getHttpMethodsREST(restObject));
					service.setFields(getFields(config, controller));
					result.add(service);
				}
			}
		}

		JsonElement zfRpc = config.get("zf-rpc");
		// A missing zf-rpc section still returns the REST services already collected.
		if (zfRpc == null || !zfRpc.isJsonObject()) {
			return result;
		}
		for (Map.Entry<String, JsonElement> entry : zfRpc.getAsJsonObject().entrySet()) {
			String controller = entry.getKey();
			JsonElement rpcElement = entry.getValue();
			if (rpcElement != null && rpcElement.isJsonObject()) {
				JsonObject rpcObject = rpcElement.getAsJsonObject();
				Service service = new Service();
				service.setModuleConfig(moduleConfig);
				service.setType(Service.Type.RPC);
				service.setApiName(module.getResource().getName());
				service.setServiceName(getServiceName(entry.getKey()));
				service.setRouteName(getRouteName(rpcObject));
				service.setRoute(getRoute(config, service.getRouteName()));
				service.setMethods(getHttpMethodsRPC(rpcObject));
				service.setFields(getFields(config, controller));
				result.add(service);
			}
		}
		return result;
	}

	/**
	 * Keys come from raw PHP literal text, so each pair of backslashes becomes a hyphen; for
	 * example, Foo\\V1\\Bar gives Foo-V1-Bar, while a single backslash is left as is.
	 */
	private static String getServiceName(String key) {
		return key.replace("\\\\", "-");
	}

	private static String getRouteName(JsonObject service) {
		JsonElement routeName = service.get("route_name");
		if (routeName == null || !routeName.isJsonPrimitive()) {
			return null;
		}
		return routeName.getAsString();
	}
	
	/**
	 * Follows router.routes[routeName].options.route; any missing or wrongly typed link along that
	 * path returns null.
	 */
	private static String getRoute(JsonObject config, String routeName) {
		JsonElement router = config.get("router");
		if (router == null || !router.isJsonObject()) {
			return null;
		}
		JsonElement routes = router.getAsJsonObject().get("routes");
		if (routes == null || !routes.isJsonObject()) {
			return null;
		}
		JsonElement routeEntry = routes.getAsJsonObject().get(routeName);
		if (routeEntry == null || !routeEntry.isJsonObject()) {
			return null;
		}
		JsonElement options = routeEntry.getAsJsonObject().get("options");
		if (options == null || !options.isJsonObject()) {
			return null;
		}
		JsonElement route = options.getAsJsonObject().get("route");
		if (route == null || !route.isJsonPrimitive()) {
			return null;
		}		
		return route.getAsString();
	}
	
	/**
	 * RPC services list methods under http_methods; only the values are read and the keys are
	 * ignored.
	 */
	private static String[] getHttpMethodsRPC(JsonObject rpcService) {
		Collection<String> result = new ArrayList<String>();
		collectHttpMethods(rpcService.get("http_methods"), result);
		return result.toArray(new String[result.size()]);
	}
	
	/**
	 * Merges entity and collection methods, entity first; for example, entity GET, PATCH and
	 * collection GET, POST give GET, PATCH, POST.
	 */
	private static String[] getHttpMethodsREST(JsonObject restService) {
		Collection<String> result = new ArrayList<String>();
		collectHttpMethods(restService.get("entity_http_methods"), result);
		collectHttpMethods(restService.get("collection_http_methods"), result);
		return result.toArray(new String[result.size()]);
	}

	private static void collectHttpMethods(JsonElement methods, Collection<String> result) {
		if (methods == null || !methods.isJsonObject()) {
			return;
		}
		for (Map.Entry<String, JsonElement> entry : methods.getAsJsonObject().entrySet()) {
			JsonElement method = entry.getValue();
			if (method != null && method.isJsonPrimitive()) {
				String methodName = method.getAsString();
				// Duplicates are dropped, so each method appears once, at its first position.
				if (result.contains(methodName)) {
					continue; 
				}
				result.add(methodName);
			}
		}
	}

	/**
	 * Fields come from input_filter_specs under the filter name that zf-content-validation assigns
	 * to this controller. With no filter or spec, the result is an empty array rather than null.
	 */
	private static Service.Field[] getFields(JsonObject config, String controller) {
		Collection<Service.Field> result = new ArrayList<Service.Field>();
		String inputFilter = getInputFilter(config, controller);
		if (inputFilter == null) {
			return new Service.Field[0];
		}
		JsonElement inputFilterSpecs = config.get("input_filter_specs");
		if (inputFilterSpecs == null || !inputFilterSpecs.isJsonObject()) {
			return new Service.Field[0];
		}
		JsonElement spec = inputFilterSpecs.getAsJsonObject().get(inputFilter);
		if (spec == null || !spec.isJsonObject()) {
			return new Service.Field[0];
		}
		for (Map.Entry<String, JsonElement> entry : spec.getAsJsonObject().entrySet()) {
			JsonElement fieldElement = entry.getValue();
			if (fieldElement == null || !fieldElement.isJsonObject()) {
				continue;
			}
			JsonObject fieldObject = fieldElement.getAsJsonObject();
			JsonElement nameElement = fieldObject.get("name");
			if (nameElement == null || !nameElement.isJsonPrimitive()) {
				continue;
			}
			String name = nameElement.getAsString();
			JsonElement requiredElement = fieldObject.get("required");
			// Entries lacking a primitive name or required flag are skipped.
			if (requiredElement == null || !requiredElement.isJsonPrimitive()) {
				continue;
			}
			// The visitor stores values as JSON strings, so Gson parses the text and only a
			// case-insensitive "true" yields true.
			boolean required = requiredElement.getAsBoolean();
			Service.Field field = new Service.Field(name, required);
			result.add(field);
		}
		return result.toArray(new Service.Field[result.size()]);
	}

	private static String getInputFilter(JsonObject config, String controller) {
		JsonElement zfContentValidation = config.get("zf-content-validation");
		if (zfContentValidation == null || !zfContentValidation.isJsonObject()) {
			return null;
		}
		JsonElement controllerElement = zfContentValidation.getAsJsonObject().get(controller);
		if (controllerElement == null || !controllerElement.isJsonObject()) {
			return null;
		}
		JsonElement inputFilter = controllerElement.getAsJsonObject().get("input_filter");
		if (inputFilter == null || !inputFilter.isJsonPrimitive()) {
			return null;
		}
		return inputFilter.getAsString();
	}

	private static JsonObject getConfigAsJson(ISourceModule moduleConfig) {
		ModuleDeclaration moduleDeclaration = SourceParserUtil.getModuleDeclaration(moduleConfig);
		PhpArrayToJsonVisitor visitor = new PhpArrayToJsonVisitor();
		try {
			// Any exception during traversal is logged and yields null, including an empty-stack
			// peek when an array element lies outside the returned array.
			moduleDeclaration.traverse(visitor);
			return visitor.getJson();
		} catch (Exception e) {
			ApigilityCore.log(e);
			return null;
		}
	}

	/**
	 * Builds a JSON object from the array returned by a PHP config file.
	 */
	private static class PhpArrayToJsonVisitor extends PHPASTVisitor {

		/**
		 * Stays null unless a return statement whose single child is an array literal is visited;
		 * a later such return replaces it.
		 */
		private JsonObject root = null;
		/**
		 * Holds the innermost array being filled; each push is matched by the pop in endvisit of
		 * the same ArrayCreation.
		 */
		private Stack<JsonObject> stack = new Stack<JsonObject>();

		public JsonObject getJson() {
			return root;
		}

		@Override
		public boolean visit(ReturnStatement statement) throws Exception {
			List<ASTNode> children = statement.getChilds();
			// Returning false skips the children, so a return of anything but an array literal
			// adds nothing.
			if (children.size() != 1) {
				return false;
			}
			ASTNode first = children.get(0);
			if (!(first instanceof ArrayCreation)) {
				return false;
			}
			root = new JsonObject();
			stack.push(root);
			return true;
		}

		@Override
		public boolean endvisit(ArrayCreation creation) throws Exception {
			// Pops the object opened for this array, either the root or one pushed for a nested
			// array value.
			stack.pop();
			return false;
		}

		@Override
		public boolean visit(ArrayElement element) throws Exception {
			JsonObject jsonObject = stack.peek();
			List<ASTNode> children = element.getChilds();
			// Elements without an explicit key have one child, so they are skipped along with
			// their children.
			if (children.size() != 2) {
				return false;
			}
			ASTNode first = children.get(0);
			if (!(first instanceof Scalar)) {
				return false;
			}
			Scalar keyScalar = (Scalar) first;
			String key = trimQuotes(keyScalar.getValue());
			ASTNode second = children.get(1);
			if (second instanceof Scalar) {
				Scalar valueScalar = (Scalar) second;
				String value = trimQuotes(valueScalar.getValue());
				// Every scalar value, numbers included, becomes a JSON string.
				jsonObject.addProperty(key, value);
				return true;
			}
			if (second instanceof ArrayCreation) {
				JsonObject value = new JsonObject();
				jsonObject.add(key, value);
				// Pushed so that the nested elements land in this object until its ArrayCreation
				// ends.
				stack.push(value);
				return true;
			}
			// Other values, such as constants or calls, are dropped and not descended into, which
			// keeps pushes and pops balanced.
			return false;
		}

		private String trimQuotes(String text) {
			// Strips one leading and one trailing single quote; double-quoted text keeps its
			// quotes.
			return text.replaceAll("^'|'$", "");
		}
	}
}
