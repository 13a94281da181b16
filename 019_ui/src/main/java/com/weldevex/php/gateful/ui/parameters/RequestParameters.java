/*
 * Holds discovered request parameters in three lists, one per source.
 */
package com.weldevex.php.gateful.ui.parameters;

import java.util.ArrayList;
import java.util.List;

public class RequestParameters {
	private List<RequestParameter> queryParameters = new ArrayList<RequestParameter>();
	private List<RequestParameter> routeParameters = new ArrayList<RequestParameter>();
	private List<RequestParameter> bodyParameters = new ArrayList<RequestParameter>();

	public List<RequestParameter> getQueryParameters() {
		// Returns the live list, so a caller's edits change this object.
		return queryParameters;
	}
	public void setQueryParameters(List<RequestParameter> parameters) {
		// Stores the given list itself rather than a copy.
		queryParameters = parameters;
	}
	public List<RequestParameter> getRouteParameters() {
		return routeParameters;
	}
	public void setRouteParameters(List<RequestParameter> parameters) {
		routeParameters = parameters;
	}
	public List<RequestParameter> getBodyParameters() {
		return bodyParameters;
	}
	public void setBodyParameters(List<RequestParameter> parameters) {
		bodyParameters = parameters;
	}
	public List<RequestParameter> getAll() {
		// Builds a fresh list in route, query, body order; a name found in two lists appears
		// twice.
		List<RequestParameter> result = new ArrayList<RequestParameter>();
		
		result.addAll(this.getRouteParameters());
		result.addAll(this.getQueryParameters());
		result.addAll(this.getBodyParameters());
		
		return result;
	}
}
