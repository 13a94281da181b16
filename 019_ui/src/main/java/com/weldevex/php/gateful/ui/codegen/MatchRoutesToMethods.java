/*
 * A visitor that maps each visited Route to the method its dispatch string resolves to among a
 * fixed array of types, using GatewayParamsUpdate.findMethod. Routes that do not resolve get no
 * entry.
 */
package com.weldevex.php.gateful.ui.codegen;

import com.weldevex.php.gateful.ui.model.gateful.Route;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;

public class MatchRoutesToMethods extends GatewayVisitor {
	private IType[] allTypes;
	private Map<Route, IMethod> result = new HashMap<>();

	MatchRoutesToMethods(IType[] allTypes) {
		this.allTypes = allTypes;
	}

	@Override
	public boolean visit(Route route)
	{
		String dispatch = route.getDispatch();
		IMethod method = GatewayParamsUpdate.findMethod(dispatch, allTypes);
		if (method != null)
			result.put(route, method);

		return false;
	}

	public Map<Route, IMethod> getMatches() {
		return result;
	}

}
