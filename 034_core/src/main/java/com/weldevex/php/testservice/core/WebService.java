/*
 * Mutable description of one endpoint: its base URL, route, accepted HTTP methods and declared
 * parameters.
 */
package com.weldevex.php.testservice.core;

public class WebService {
	private String baseUrl;
	private String route;
	/**
	 * Arrays are stored and returned as given, not copied, and are null until set.
	 */
	private HttpMethod[] methods;
	private Parameter[] params;
	
	public String getBaseUrl() {
		return baseUrl;
	}
	public String getRoute() {
		return route;
	}
	public void setMethods(HttpMethod[] methods) {
		this.methods = methods;
	}
	public Parameter[] getParams() {
		return params;
	}
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	public void setRoute(String route) {
		this.route = route;
	}
	public HttpMethod[] getMethods() {
		return methods;
	}
	public void setParams(Parameter[] params) {
		this.params = params;
	}
}
