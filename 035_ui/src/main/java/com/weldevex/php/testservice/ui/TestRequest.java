/*
 * Holds one request for ServiceTester. URL and HTTP method are fixed at construction, while
 * headers, body and parameters are optional and stay null until set, a case ServiceTester checks
 * for each.
 */
package com.weldevex.php.testservice.ui;

import com.weldevex.php.testservice.core.HttpMethod;
import com.weldevex.php.testservice.core.RequestParameters;

import java.util.Map;

public class TestRequest {

	private String url;
	private HttpMethod method;
	/**
	 * Each entry becomes one request header; a content-type entry also decides whether body
	 * parameters are sent as JSON or as a form.
	 */
	private Map<String, String> headers;
	private String body;
	private RequestParameters requestParameters;

	public TestRequest(String url, HttpMethod method) {
		this.url = url;
		this.method = method;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getUrl() {
		return url;
	}

	public HttpMethod getMethod() {
		return method;
	}

	/**
	 * ServiceTester sends this body, when set, in place of the one it builds from the body
	 * parameters.
	 */
	public void setBody(String text) {
		this.body = text;
	}

	public String getBody() {
		return body;
	}

	public void setRequestParameters(RequestParameters parameters) {
		this.requestParameters = parameters;
	}

	public RequestParameters getRequestParameters() {
		return requestParameters;
	}

}
