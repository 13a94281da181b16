/*
 * Converts discovered parameters into the Gateful model's Parameter objects and merges lists of
 * them. Two Parameters count as the same only when both source and name match, so addUnique keeps
 * id as a route parameter and id as a query parameter side by side. Parameters taken from DLTK
 * method signatures always become route parameters. Those taken from a RequestParameters object
 * get the source of the list they sit in.
 */
package com.weldevex.php.gateful.ui.parameters;

import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.dltk.core.IParameter;

public class Parameters {
	/**
	 * Adds to dest every parameter of src that dest does not contain yet
	 * 
	 * @param dest
	 *            parameters to extend
	 * @param src
	 *            candidate parameters
	 * @return true if dest was changed, false otherwise.
	 */
	public static boolean addUnique(List<Parameter> dest, List<Parameter> src)
	{
		boolean changesMade = false;
		for (Parameter np : src)
		{
			// Items added earlier in the loop are already in dest, so a duplicate inside src is
			// added only once; dest must be modifiable.
			if (!contains(dest, np))
			{
				dest.add(np);
				changesMade = true;
			}
		}

		return changesMade;
	}
	
	/**
	 * Removes all route parameters from list
	 */
	public static void removeRouteParams(List<Parameter> src) {
		// Matches are gathered first and removed afterwards, because removing from the list while
		// iterating it would fail.
		List<Parameter> toRemove = new ArrayList<Parameter>();
		for (Parameter np : src)
		{
			if (np.getSource().equals(ParameterSource.ROUTE))
			{
				toRemove.add(np);
			}
		}
		src.removeAll(toRemove);		
	}

	private static boolean contains(List<Parameter> parameters, Parameter s) {
		for (Parameter p : parameters)
		{
			if (p.getSource().equals(s.getSource()) && p.getName().equals(s.getName()))
			{
				return true;
			}
		}
		return false;
	}

	public static List<Parameter> toGatefulParams(IParameter[] src) {
		if (src == null || src.length == 0) {
			// The empty result is immutable, so a caller that wants to add to it must copy it
			// first.
			return Collections.emptyList();
		}
		
		List<Parameter> out = new ArrayList<Parameter>(src.length);
		for (IParameter ip : src) {
			// Skips any parameter that the RequestParametersFinder check flags by its name and
			// type.
			if (!RequestParametersFinder.isZendServerGatewaySpecialParameter(ip.getName(), ip.getType()))
			{
				Parameter newParam = createGatefulParameter(ip);
				out.add(newParam);
			}
		}
		return out;
	}
	
	public static List<Parameter> toGatefulParams(RequestParameters src) {
		if (src == null) {
			return Collections.emptyList();
		}
		
		List<Parameter> out = new ArrayList<Parameter>();
		// Output order is route, then query, then body.
		for (RequestParameter ip : src.getRouteParameters()) {
			Parameter newParam = createGatefulParameter(ip, ParameterSource.ROUTE);
			out.add(newParam);
		}
		for (RequestParameter ip : src.getQueryParameters()) {
			Parameter newParam = createGatefulParameter(ip, ParameterSource.QUERY);
			out.add(newParam);
		}
		for (RequestParameter ip : src.getBodyParameters()) {
			Parameter newParam = createGatefulParameter(ip, ParameterSource.BODY);
			out.add(newParam);
		}
		return out;
	}

	public static Parameter createGatefulParameter(RequestParameter p, ParameterSource source) {
		Parameter newParam = GatefulFactory.eINSTANCE.createParameter();
		
		String paramName = p.getName();
		newParam.setName(paramName);
		newParam.setRequired(p.isRequired());
		newParam.setSource(source);
		
		return newParam;
	}

	public static Parameter createGatefulParameter(IParameter p) {
		Parameter newParam = GatefulFactory.eINSTANCE.createParameter();
		
		// strip $ from parameter name
		String paramName = p.getName();
		// Drops the first character, so "$id" becomes "id".
		paramName = paramName.substring(1);
		newParam.setName(paramName);
		newParam.setRequired((p.getDefaultValue() == null));
		newParam.setSource(ParameterSource.ROUTE);
		
		return newParam;
	}
}
