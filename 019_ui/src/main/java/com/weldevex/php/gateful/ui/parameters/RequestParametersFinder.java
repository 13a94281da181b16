/*
 * Gathers the request parameters a gateway route handler accepts, sorted into route, query and
 * body lists. A finder is built either from a handler name, looked up through GatewayXmlUtils, or
 * from an editor model resource with its project. findAll first scans the PHP handler code. It
 * takes a RESTful path that visits five controller methods, or an RPC path that also parses the
 * method signature and URL pattern for route parameters. It then merges the parameters declared on
 * the model resource and on the XML route. Merging drops entries already present, so earlier
 * sources win, and every PHP lookup reads the mutable dispatch field.
 */
package com.weldevex.php.gateful.ui.parameters;

import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.xml.model.ParameterData;
import com.weldevex.php.gateful.ui.xml.model.ResourceData;
import com.weldevex.php.gateful.ui.xml.model.RouteData;
import com.weldevex.php.gateful.ui.xml.utils.GatewayXmlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EList;

public class RequestParametersFinder {
	/**
	 * Suffixes appended to the dispatch string so each PHP lookup targets one method of a RESTful
	 * controller; a dispatch of "Users" becomes "Users::create", "Users::update" and so on.
	 */
	private static final String RESTFUL_CONTROLLER_GETLIST_METHOD = "::getList";
	private static final String RESTFUL_CONTROLLER_GET_METHOD = "::get";
	private static final String RESTFUL_CONTROLLER_DELETE_METHOD = "::delete";
	private static final String RESTFUL_CONTROLLER_UPDATE_METHOD = "::update";
	private static final String RESTFUL_CONTROLLER_CREATE_METHOD = "::create";
	
	/**
	 * Index, in the create or update method signature, of the argument whose array keys are read
	 * as body parameters: the first argument for create, the second for update.
	 */
	private static final int RESTFUL_CONTROLLER_CREATE_METHOD_DATA_ARRAY_POSITION = 0;
	private static final int RESTFUL_CONTROLLER_UPDATE_METHOD_DATA_ARRAY_POSITION = 1;

	public static final String QUERY_PARAM = "queryParam" ;//$NON-NLS-1$
	public static final String BODY_PARAM = "bodyParam" ;//$NON-NLS-1$
	public static final String ROUTE_PARAM = "routeParam" ;//$NON-NLS-1$
	
	private IProject project ;
	private String dispatch ;
	private String url ;
	private boolean isRESTful ;
	
	/**
	 * Filled by findAll. Because add strips from each list the entries result already holds, after
	 * findAll these keep only what that source contributed beyond earlier sources.
	 */
	RequestParameters xmlParams = null;
	RequestParameters gatewayParams = null;
	
	/**
	 * Set only by the handler-name constructor, and only when the lookup finds a route.
	 */
	private ResourceData xmlRoute;
	
	//Set only when built from a gateful model resource, otherwise it's null
	private Resource editorRoute;
	
	public RequestParametersFinder(String handlerName) {
		GatewayXmlUtils.ProjectRoute pr = GatewayXmlUtils.getRouteByHandlerName(handlerName);
		// When no route matches, every field stays null and isRESTful false, so findAll takes the
		// RPC path and skips both declared-parameter merges.
		if (pr != null){
			this.project = pr.project;
			this.dispatch = pr.route.getDispatch();
			this.url = pr.route.getUrl();
			isRESTful = pr.route instanceof ResourceData && !(pr.route instanceof RouteData);	
			xmlRoute = pr.route;
		}
	}
	
	public RequestParametersFinder(Resource route, IProject project) {
		this.project = project;
		this.dispatch = route.getDispatch();
		this.url = route.getName();
		// route is declared as Resource and is already dereferenced above, so this reduces to:
		// RESTful unless the resource is a Route.
		isRESTful = route instanceof Resource && !(route instanceof Route);
		this.editorRoute = route;
	}

	/**
	 * Order sets precedence: PHP-derived parameters go in first, then the model resource's, then
	 * the XML route's, and add keeps the first of any equal entries.
	 */
	public RequestParameters findAll(){
		RequestParameters result = new RequestParameters();
		if(isRESTful){
			add(result, findRESTfulServicePHPParams());
		} else {
			findRPCServicePHPParams(result);
		}
		
		if(editorRoute != null){
			gatewayParams = findGatewayRouteParams(this.editorRoute.getParameters());
			if(gatewayParams != null) add(result, gatewayParams);
		}
		
		if(xmlRoute != null){
			xmlParams = findXmlRouteParams(this.xmlRoute);
			if(xmlParams != null) add(result, xmlParams);
		}
		
		return result;
	}
	
	/**
	 * Route parameters come from the signature, the URL pattern and routeParam calls; query and
	 * body parameters come only from queryParam and bodyParam calls.
	 */
	private void findRPCServicePHPParams(RequestParameters result) {
		result.getRouteParameters().addAll(findRouteParameters());
		result.getQueryParameters().addAll(findPHPQueryParameters());
		result.getBodyParameters().addAll(findPHPDataMethodCallParameters());	
	}
	
	
	/**
	 * Must iterate over all find operations, as each handler method can represent a different
	 * operation on the underlying resource (create, update, delete, list, get).
	 * 
	 * The "interesting" parameters are: url, query and data parameters.
	 * 
	 */
	public RequestParameters findRESTfulServicePHPParams(){
		RequestParameters result = new RequestParameters();
		// The private finders read this.dispatch rather than taking it as an argument, so each
		// block below points it at one controller method; the original is put back only on normal
		// return, so an exception partway leaves it suffixed.
		String origDispatch = this.dispatch;
		
		dispatch = origDispatch + RESTFUL_CONTROLLER_CREATE_METHOD;
		addUnique(result.getRouteParameters(), findPHPRouteParameters());
		addUnique(result.getQueryParameters(), findPHPQueryParameters());
		// Body parameters for create come both from the array keys PHPArrayKeyNames finds for its
		// first signature argument and from bodyParam calls.
		addUnique(result.getBodyParameters(), findPHPDataArrayParameters(RESTFUL_CONTROLLER_CREATE_METHOD_DATA_ARRAY_POSITION));
		addUnique(result.getBodyParameters(), findPHPDataMethodCallParameters());

		dispatch = origDispatch + RESTFUL_CONTROLLER_UPDATE_METHOD;
		addUnique(result.getRouteParameters(), findPHPRouteParameters());
		addUnique(result.getQueryParameters(), findPHPQueryParameters());
		addUnique(result.getBodyParameters(), findPHPDataArrayParameters(RESTFUL_CONTROLLER_UPDATE_METHOD_DATA_ARRAY_POSITION));
		addUnique(result.getBodyParameters(), findPHPDataMethodCallParameters());
		
		// delete, get and getList get no data-array lookup; their body parameters come only from
		// bodyParam calls.
		dispatch = origDispatch + RESTFUL_CONTROLLER_DELETE_METHOD;
		addUnique(result.getRouteParameters(), findPHPRouteParameters());
		addUnique(result.getQueryParameters(), findPHPQueryParameters());
		addUnique(result.getBodyParameters(), findPHPDataMethodCallParameters());
		
		dispatch = origDispatch + RESTFUL_CONTROLLER_GET_METHOD;
		addUnique(result.getRouteParameters(), findPHPRouteParameters());
		addUnique(result.getQueryParameters(), findPHPQueryParameters());
		addUnique(result.getBodyParameters(), findPHPDataMethodCallParameters());
		
		dispatch = origDispatch + RESTFUL_CONTROLLER_GETLIST_METHOD;
		addUnique(result.getRouteParameters(), findPHPRouteParameters());
		addUnique(result.getQueryParameters(), findPHPQueryParameters());
		addUnique(result.getBodyParameters(), findPHPDataMethodCallParameters());
		
		dispatch = origDispatch;
		return result;
	}

	/**
	 * Maps each declared XML parameter by its source string: "body" to body, "url" to route,
	 * "query" to query; any other source is skipped, and a null list yields empty lists.
	 */
	private RequestParameters findXmlRouteParams(ResourceData route) {
		RequestParameters result = new RequestParameters();
		List<ParameterData> xmlParamList = route.getParameter();
		if(xmlParamList != null){
			for(ParameterData p : xmlParamList){
				String name = p.getName();
				String pSource = p.getSource();
				boolean required = p.isRequired();
				
				if(pSource.equals("body")){ //$NON-NLS-1$
					result.getBodyParameters().add(new RequestParameter(name, required, ParameterSource.BODY.getLiteral()));
				} else if(pSource.equals("url")){ //$NON-NLS-1$
					result.getRouteParameters().add(new RequestParameter(name, required, ParameterSource.ROUTE.getLiteral()));
				}
				else if(pSource.equals("query")){ //$NON-NLS-1$
					result.getQueryParameters().add(new RequestParameter(name, required, ParameterSource.QUERY.getLiteral()));
				}
			}
		}
		return result;
	}

	/**
	 * Same mapping as findXmlRouteParams but on the model's ParameterSource enum; sources other
	 * than BODY, ROUTE and QUERY are skipped.
	 */
	private RequestParameters findGatewayRouteParams(EList<Parameter> parameters) {
		RequestParameters result = new RequestParameters();
		if(parameters != null){
			for(Parameter p : parameters){
				String name = p.getName();
				ParameterSource pSource = p.getSource();
				boolean required = p.isRequired();
				
				if(pSource.equals(ParameterSource.BODY)){
					result.getBodyParameters().add(new RequestParameter(name, required, ParameterSource.BODY.getLiteral()));
				} else if(pSource.equals(ParameterSource.ROUTE)){
					result.getRouteParameters().add(new RequestParameter(name, required, ParameterSource.ROUTE.getLiteral()));
				} else if(pSource.equals(ParameterSource.QUERY)){
					result.getQueryParameters().add(new RequestParameter(name, required, ParameterSource.QUERY.getLiteral()));
				}
			}
		}
		return result;
	}


	private List<RequestParameter> findRouteParameters() {
		
		// Sources are merged in the order below, so an entry equal to one already added by an
		// earlier source is dropped.
		List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
		
		//1. Method signature parameters, excluding the gateway special ones
		addUnique(paramsList, PHPMethodSignatureParameters.find(dispatch, project, zendServerGatewayInternalParamsFilter()));
		//2. Parse URL for colon route variables
		addUnique(paramsList, URLParser.parse(url));
		//3. Parse for "routeParam" calls
		addUnique(paramsList, findPHPRouteParameters());
		
		return paramsList;
	}

	private PHPMethodSignatureParameters.Filter zendServerGatewayInternalParamsFilter() {
		return new PHPMethodSignatureParameters.Filter() {
			@Override
			public boolean match(String paramName, String paramType) {
				return isZendServerGatewaySpecialParameter(paramName, paramType);
			}
		};
	}
	
	/**
	 * Matches by name ("$data" or "data") or by type suffix; either argument may be null. E.g.
	 * type "MyRequest" matches, "RequestId" does not because only endings are tested.
	 */
	public static boolean isZendServerGatewaySpecialParameter(String name, String type){
		// filter out the special zend server gateway parameters: '$data' and types ending with
		// Request, Response, Application or their Interface variants
    	if ((name != null && (name.equals("$data") || name.equals("data"))) || 
    			(type != null && (type.endsWith("Request") ||  //$NON-NLS-1$
    					type.endsWith("RequestInterface") || //$NON-NLS-1$
    					type.endsWith("Response") || //$NON-NLS-1$
    					type.endsWith("ResponseInterface") ||  //$NON-NLS-1$
    					type.endsWith("Application") || //$NON-NLS-1$
    					type.endsWith("ApplicationInterface") //$NON-NLS-1$
    					))){
    		return true;
    	}
		return false;
	}
	
	
	
	private List<RequestParameter> findPHPRouteParameters(){
		return PHPMethodCallParameter.find(dispatch, project, ROUTE_PARAM);
	}
	
	/**
	 * Returns the array keys found for the signature argument at the given index, or an empty list
	 * if the signature has too few arguments; with position 1 and a one-argument method the result
	 * is empty.
	 */
	private List<RequestParameter> findPHPDataArrayParameters(int dataArrayParameterPosition){
		List<RequestParameter> methodParams = PHPMethodSignatureParameters.find(dispatch, project, null);
		if(methodParams.size() > dataArrayParameterPosition){
			RequestParameter dataArrayParam = methodParams.get(dataArrayParameterPosition);
			return PHPArrayKeyNames.find(dispatch, project, dataArrayParam.getName());
		}
		return Collections.emptyList();
	}
	

	private List<RequestParameter> findPHPDataMethodCallParameters() {
		return PHPMethodCallParameter.find(dispatch, project, BODY_PARAM);
	}
	
	private List<RequestParameter> findPHPQueryParameters(){
		return PHPMethodCallParameter.find(dispatch, project, QUERY_PARAM);
	}
	
	private void add(RequestParameters result, RequestParameters toAdd) {
		addUnique(result.getBodyParameters(), toAdd.getBodyParameters());
		addUnique(result.getQueryParameters(), toAdd.getQueryParameters());
		addUnique(result.getRouteParameters(), toAdd.getRouteParameters());
	}
	
	/**
	 * Appends the entries of toAdd not already in result, using their equals; toAdd itself is
	 * changed, losing those entries. Duplicates inside toAdd are kept: result [a, b] with toAdd
	 * [b, c, c] gives [a, b, c, c].
	 */
	private void addUnique(List result, List toAdd) {
		toAdd.removeAll(result);
		result.addAll(toAdd);
	}
}
