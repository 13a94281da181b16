/*
 * Holds a request's parameters in three lists grouped by source and can merge them into one list.
 */
package com.weldevex.php.testservice.core;

import java.util.ArrayList;
import java.util.List;

public class RequestParameters {
	/**
	 * Each list starts empty, so the getters return non-null lists unless a setter stores null.
	 */
	private List<RequestParameter> queryParameters = new ArrayList<>();
	private List<RequestParameter> routeParameters = new ArrayList<>();
	private List<RequestParameter> bodyParameters = new ArrayList<>();
	
	public List<RequestParameter> getQueryParameters() {
		return queryParameters;
	}
	/**
	 * The given list itself is kept, not copied, so later changes to it show through here.
	 */
	public void setQueryParameters(List<RequestParameter> parameters) {
		this.queryParameters = parameters;
	}
	public List<RequestParameter> getRouteParameters() {
		return routeParameters;
	}
	public void setRouteParameters(List<RequestParameter> parameters) {
		this.routeParameters = parameters;
	}
	public List<RequestParameter> getBodyParameters() {
		return bodyParameters;
	}
	public void setBodyParameters(List<RequestParameter> parameters) {
		this.bodyParameters = parameters;
	}	
	
	/**
	 * Builds a new list in order route, then query, then body; one route and two query parameters
	 * give three entries. A null stored by a setter makes addAll throw NullPointerException.
	 */
	public List<RequestParameter> getAll() {
		List<RequestParameter> result = new ArrayList<>();
		result.addAll(getRouteParameters());
		result.addAll(getQueryParameters());
		result.addAll(getBodyParameters());
		return result;
	}
}
