package com.weldevex.php.gateful.ui.testing;

import com.weldevex.php.gateful.ui.parameters.RequestParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * A request the Test Service view sends: URL, HTTP method, parameters, headers and typed body.
 */
public class TestRequest {
	private final String url;
	private final String method;
	/**
	 * Parameters and headers start empty, so they are null only if a setter passes null.
	 */
	private RequestParameters requestParameters = new RequestParameters();
	private Map<String, String> headers = new HashMap<>();
	private String body;

	/**
	 * URL and method are fixed at construction. The body stays null until set.
	 */
	public TestRequest(String url, String method) {
		this.url = url;
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public RequestParameters getRequestParameters() {
		return requestParameters;
	}

	public void setRequestParameters(RequestParameters requestParameters) {
		this.requestParameters = requestParameters;
	}

	/**
	 * Returns the map itself, so entries put here become part of this request.
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
