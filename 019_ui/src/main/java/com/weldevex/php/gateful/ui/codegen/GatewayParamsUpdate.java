/*
 * Syncs parameters in the Gateful model with the PHP types passed in. Routes are matched to
 * methods, and each route's route parameters are replaced by the method's arguments, renaming the
 * route's URL when they change. Resources are matched to types, and the PHP request parameters
 * found for them are added without removing existing ones. The static findMethod and findType
 * helpers resolve a dispatch string against the same type array.
 */
package com.weldevex.php.gateful.ui.codegen;

import com.weldevex.php.gateful.ui.diagram.GatewayUtils;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Gateful;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.parameters.Parameters;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;
import com.weldevex.php.gateful.ui.parameters.RequestParametersFinder;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IParameter;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.emf.common.util.EList;

public class GatewayParamsUpdate implements GatewayModification {

	private IType[] allTypes;

	public GatewayParamsUpdate(IType[] allTypes) {
		this.allTypes = allTypes;
	}

	/**
	 * Route updates run before resource updates, and both walk the same model.
	 */
	public void run(GatewayModificationContext context) throws ModelException {
		updateModelRpcServicesFromTypes(context.getModel(), allTypes);
		updateModelRESTfulServicesFromTypes(context.getModel(),allTypes);
	}
	
	/**
	 * Each matched resource only gains parameters here; existing ones are never removed on this
	 * path.
	 */
	private void updateModelRESTfulServicesFromTypes(Gateful model, IType[] allTypes) throws ModelException {
		MatchResourcesToTypes matcher = new MatchResourcesToTypes(allTypes);
		matcher.accept(model);
		Map<Resource, IType> matches = matcher.getMatches();
		for (Map.Entry<Resource, IType> match : matches.entrySet()) {
			updateResourceParameters(match.getKey(), match.getValue());
		}
	}
	
	/**
	 * Determines parameters of the resource based on resource's PHP
	 * implementation and adds these to the parameters of the resource.
	 * @param res
	 * @param type
	 * @throws ModelException 
	 */
	private void updateResourceParameters(Resource res, IType type) throws ModelException {
		// The project comes from the matched type's resource, so the parameter search runs in the
		// project that contains the PHP code.
		IProject project = type.getUnderlyingResource().getProject();
		RequestParametersFinder finder = new RequestParametersFinder(res, project);
		RequestParameters newParams = finder.findRESTfulServicePHPParams();
		List<Parameter> currParams = res.getParameters();
		List<Parameter> newParamsConverted = Parameters.toGatefulParams(newParams);
		// Parameters that are already present are not added a second time, so repeated builds do
		// not pile up duplicates.
		Parameters.addUnique(currParams, newParamsConverted);
	}

	/**
	 * The boolean returned by updateRouteParameters is not used here; every matched route is
	 * updated regardless.
	 */
	private void updateModelRpcServicesFromTypes(Composite composite, IType[] allTypes) throws ModelException {
		MatchRoutesToMethods matcher = new MatchRoutesToMethods(allTypes);
		matcher.accept(composite);
		Map<Route, IMethod> matches = matcher.getMatches();
		for (Map.Entry<Route, IMethod> match : matches.entrySet()) {
			updateRouteParameters(match.getKey(), match.getValue());
		}
	}
	
	/**
	 * Removes the route parameters and adds the parameters found in the corresponding method.
	 * If the parameters changed, the route name is updated from the new parameter list.
	 * @param route
	 * @param method
	 * @return true if route's parameters changed
	 * @throws ModelException 
	 */
	@SuppressWarnings("unchecked")
	private boolean updateRouteParameters(Route route, IMethod method) throws ModelException {
		EList<Parameter> currParams = route.getParameters();
		IParameter[] iparams = method.getParameters();
		Parameters.removeRouteParams(currParams);
		List<Parameter> newParams = Parameters.toGatefulParams(iparams);
		// changed is false when nothing new was added, and in that case the route's name is kept
		// as it is.
		boolean changed = Parameters.addUnique(currParams, newParams);
		if (changed) {
			// The URL is rebuilt from the updated parameter list, starting from the current route
			// name.
			String newUrl = GatewayUtils.parameters2Url(route.getParameters(), route.getName());
			route.setName(newUrl);
		}
		return changed;
	}
	
	/**
	 * Returns null when no type in allTypes matches the class part of the dispatch.
	 */
	static IMethod findMethod(String dispatch, IType[] allTypes) {
		FullyQualifiedMethodName fname = HandlerFactory.toFullyQualifiedMethodName(dispatch);
		IType type = findType(fname, allTypes);
		if (type==null) return null;
		return type.getMethod(fname.getMethod());
	}

	static IType findType(FullyQualifiedClassName fname, IType[] allTypes) {
		for (IType type : allTypes) {
			String fqtypeName = type.getFullyQualifiedName("\\");
			// A type matches on either namespace\classname, for example App\Api\Users, or on the
			// bare class name alone, which covers types declared without a namespace. The first
			// match in array order wins.
			if (fqtypeName.equals(fname.getNamespace() + "\\" + fname.getClassname())
					|| fqtypeName.equals(fname.getClassname())) {
				return type;
			}
		}
		return null;
	}

}
