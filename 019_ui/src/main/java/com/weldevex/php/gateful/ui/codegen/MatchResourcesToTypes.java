/*
 * A visitor that maps each visited Resource to the type named by its dispatch string, found among
 * a fixed array of types through GatewayParamsUpdate.findType. Resources with no match are left
 * out of the map.
 */
package com.weldevex.php.gateful.ui.codegen;

import com.weldevex.php.gateful.ui.model.gateful.Resource;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.dltk.core.IType;

public class MatchResourcesToTypes extends GatewayVisitor {
	private IType[] allTypes;
	private Map<Resource, IType> result = new HashMap<>();

	public MatchResourcesToTypes(IType[] allTypes) {
		this.allTypes = allTypes;
	}

	@Override
	public boolean visit(Resource route)
	{
		String dispatch = route.getDispatch();
		FullyQualifiedClassName fname = HandlerFactory.toFullyQualifiedClassName(dispatch);
		IType type = GatewayParamsUpdate.findType(fname, allTypes);
		if (type != null)
			result.put(route, type);

		return false;
	}

	public Map<Resource, IType> getMatches() {
		return result;
	}

}
