/*
 * Generates JavaScript source for a client binding to a route. The result is a jQuery ajax
 * function named after the route's dispatch, taking one argument per route parameter plus success
 * and error callbacks, followed by an example call. The route's URL template, the parameters found
 * by RequestParametersFinder and the first HTTP method are substituted into a text pattern.
 */
package com.weldevex.php.gateful.ui.codegen;

import com.weldevex.php.gateful.ui.diagram.GatewayUtils;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.parameters.RequestParameter;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;
import com.weldevex.php.gateful.ui.parameters.RequestParametersFinder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public class BindingBuilder {

	public String createBinding(Route route, IProject project) {
		String url = route.getName();
		// Only the first comma-separated method is used, so "GET,POST" gives GET.
		String method = route.getMethods().split(",")[0];
		String methodName = GatewayUtils.createRouteDispatch(false, url, null, route);
		
		RequestParametersFinder rpf = new RequestParametersFinder(route, project);
		RequestParameters allParams = rpf.findAll();
		List<RequestParameter> params = allParams.getRouteParameters();
		String argsValues = "";
		String argsList = "";
		for (int i=0; i<params.size(); i++) {
			String p = params.get(i).getName();
			argsList += p+", ";
			argsValues += "'some"+p+"',";
			// Each :name placeholder becomes a string concatenation with the argument. For the
			// route "/users/:id", the URL becomes /users/'+id+', argsList becomes "id, " and
			// argsValues becomes "'someid',".
			url = url.replace(':'+p, "'+"+p+"+'");
		}
		
		url = "'"+url+"'";
		// Continuing the example, the quoted URL '/users/'+id+'' ends in +'' and is cut to
		// '/users/'+id, which drops the empty trailing literal.
		if (url.endsWith("+''")) {
			url = url.substring(0,url.length()-3);
		}
		
		String pattern =
			"function %FUNCNAME (%ARGSsuccess, error) {\n"+
			"\tjQuery.ajax({ url : %URL,\n"+
			"\t\t type : '%METHOD'}).done(success).fail(error);\n"+
			"}\n\n"+
			"// example call: \n"+
			"%FUNCNAME(%ARGVALUES\n"+
			"\tfunction(data) {alert('Response: '+data) },\n"+
			"\tfunction(err) { alert('There were some problems!'); })";
		
		Map<String,String> replaces = new LinkedHashMap<String,String>();
		replaces.put("%FUNCNAME", methodName);
		replaces.put("%URL", url);
		replaces.put("%ARGVALUES", argsValues);
		replaces.put("%ARGS", argsList);
		replaces.put("%METHOD", method);
		
		// Insertion order is kept. %ARGS is a prefix of %ARGVALUES, so %ARGVALUES must be replaced
		// first, or it would become argsList followed by "VALUES".
		for (Map.Entry<String,String> e : replaces.entrySet()) {
			pattern = pattern.replace(e.getKey(), e.getValue());
		}
		
		return pattern;
	}
	
}
