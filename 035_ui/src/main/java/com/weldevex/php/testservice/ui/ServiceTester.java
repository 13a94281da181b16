/*
 * Sends one HTTP request described by a TestRequest and gathers the reply into a TestResult. test
 * fills route parameters into the URL and builds the request object for the chosen method. It then
 * appends query parameters, adds headers and builds a JSON or form body from the body parameters.
 * It sends everything through one shared client and records status, headers, body and elapsed
 * time. Failures are stored as error text in the result instead of being thrown, and the request
 * being sent is kept in a field so abort can cancel it.
 */
package com.weldevex.php.testservice.ui;

import com.weldevex.php.testservice.core.HttpMethod;
import com.weldevex.php.testservice.core.RequestParameter;
import com.weldevex.php.testservice.core.RequestParameters;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EncodingUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Version;
import org.weldevex.php.common.core.utils.IOUtils;

@SuppressWarnings("restriction")
public class ServiceTester {

	/**
	 * One client per tester, reused across test calls; its user agent is set once in the
	 * constructor.
	 */
	private DefaultHttpClient client = new DefaultHttpClient();
	/**
	 * Written by every test call and read by abort, so abort acts on the request of the latest
	 * call.
	 */
	private HttpRequestBase method;

	public ServiceTester() {
		//compute the user agent string based on product version
		Version prodVersion = Platform.getProduct().getDefiningBundle().getVersion();
		// Only the major and minor numbers reach the user agent, so version 13.5.1 ends it with
		// 13.5.
		int majorVer = prodVersion.getMajor();
		int minorVer = prodVersion.getMinor();
		client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, new StringBuilder().append("ZendStudio/").append(majorVer).append(".").append(minorVer).toString());
	}
	
	public TestResult test(TestRequest request) throws CoreException {
		RequestParameters parameters = request.getRequestParameters();
		String url = request.getUrl();
		if (parameters != null) {
			// Route parameters are filled in before the URL is parsed, so placeholders and
			// optional brackets never reach the request object.
			url = applyURLParameters(parameters.getRouteParameters(), url);
		}
		// return result
		TestResult tresult = new TestResult();

		// create the request for the chosen HTTP method
		try {
			method = getMethod(request.getMethod(), url);
		} catch (IllegalArgumentException iae) {
			tresult.setError(iae.getMessage());
			return tresult;
		} catch (Exception ex) {
			tresult.setError(ex.getMessage());
			return tresult;
		}

		// add query parameters
		RequestParameters requestParams = request.getRequestParameters();
		if (requestParams != null) {
			List<RequestParameter> queryParams = requestParams.getQueryParameters();
			if ( queryParams.size() > 0 ) {
				// URIBuilder keeps any query already in the URL and appends these pairs, encoding
				// them when built.
				URIBuilder uriBuilder = new URIBuilder(method.getURI());
				for (RequestParameter reqParam : queryParams) {
					uriBuilder.addParameter(reqParam.getName(),reqParam.getValue());
				}
				try {
					method.setURI(uriBuilder.build());
				} catch (URISyntaxException e) {
					tresult.setError(e.getMessage());
					return tresult;
				}
			}
		}
		
		// apply headers
		String contentType = "application/json";
		Map<String, String> headers = request.getHeaders();
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				method.addHeader(header.getKey(), header.getValue());
				// The last Content-Type header, matched without regard to case, picks the body
				// encoding. The match compares only the media type, so "application/json;
				// charset=utf-8" counts as JSON.
				if (header.getKey().toLowerCase().equals("content-type")) {
					contentType = header.getValue();
				}
			}
		}

		if (parameters != null && parameters.getBodyParameters().size() > 0) {
			// build body parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Only methods that carry an entity (POST, PUT, PATCH) get a body; for the others the
			// body parameters are ignored.
			if (method instanceof HttpEntityEnclosingRequestBase) {
				HttpEntityEnclosingRequestBase entityRequest = (HttpEntityEnclosingRequestBase) method;
				for (RequestParameter param : parameters.getBodyParameters()) {
					String value = param.getValue();
					// Parameters with null or empty values are left out of the body.
					if (value != null && !value.isEmpty()) {
						params.add(new BasicNameValuePair(param.getName(), value));
					}
				}
				AbstractHttpEntity entity = null;
				if (contentType.split(";")[0].trim().equalsIgnoreCase("application/json")) {
					// Every value is sent as a JSON string; pairs name=x and q=a"b give
					// {"name":"x","q":"a\"b"}.
					String content = "{";
					for (NameValuePair p : params) {
						if (!content.equals("{")) {
							content += ",";
						}
						content += "\"" + escapeJson(p.getName()) + "\":\"" + escapeJson(p.getValue()) + "\"";
					}
					content += "}";
					entity = new StringEntity(content, ContentType.APPLICATION_JSON);
				} else {
					// Pairs are percent-encoded as ISO-8859-1, spaces as '+', e.g. a=1&b=x+y, then
					// sent as ASCII bytes.
					String content = URLEncodedUtils.format(params, "ISO-8859-1");
					entity = new ByteArrayEntity(EncodingUtils.getAsciiBytes(content), ContentType.APPLICATION_FORM_URLENCODED);
				}
				entityRequest.setEntity(entity);
			}
		}
		// a body typed for the request is sent as it is, in place of the one built from the parameters
		if (request.getBody() != null && method instanceof HttpEntityEnclosingRequestBase) {
			((HttpEntityEnclosingRequestBase) method).setEntity(new StringEntity(request.getBody(), StandardCharsets.UTF_8));
		}

		// do HTTP request
		long now = System.currentTimeMillis();
		CloseableHttpResponse response;
		try {
			URI uri = method.getURI();
			// A URI without a port gives -1, which the client treats as the default port of the
			// scheme.
			HttpHost targetHost = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
			response = client.execute(targetHost, method);
		} catch (UnknownHostException e) {
			// The catches run from specific to general, because UnknownHostException and
			// ConnectException are both IOExceptions.
			tresult.setError("Unknown host: " + e.getMessage());
			return tresult;
		} catch (ConnectException e) {
			tresult.setError("Connection error: " + e.getMessage());
			return tresult;
		} catch (IOException e) {
			tresult.setError(e.getClass().getName() + ": " + e.getMessage());
			return tresult;
		}
		// The time stops when execute returns with status and headers, so reading the body below
		// is not counted.
		long then = System.currentTimeMillis();

		// compute result
		tresult.setCode(response.getStatusLine().getStatusCode());
		tresult.setTime(then - now);
		List<String> respheaders = new ArrayList<String>();
		for (Header h : response.getAllHeaders()) {
			// Each header becomes one "Name: value" string; TestResult.getContentType later looks
			// for that colon.
			respheaders.add(h.toString());
		}
		tresult.setStatus(response.getStatusLine().getReasonPhrase());
		tresult.setHeaders(respheaders.toArray(new String[respheaders.size()]));
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				tresult.setRawResult(IOUtils.convertStreamToString(entity
						.getContent()));
			}
		} catch (IOException e) {
			// A failure while reading the body still leaves code, status, headers and time set in
			// the result.
			tresult.setError(e.getMessage());
			return tresult;
		}

		return tresult;
	}

	// escapes backslashes and quotes so the value stays inside its JSON string
	private String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}

	/**
	 * Example: "/users/:id[/:format]" with id=5 and format unset gives "/users/5", and with
	 * format=json it gives "/users/5/json". Only the first bracket pair is read, and any text
	 * after its closing bracket is dropped.
	 */
	private String applyURLParameters(List<RequestParameter> parameters,
			String url) {
		for (RequestParameter param : parameters) {
			String urlParam = new StringBuilder(":").append(param.getName())
					.toString();
			// A null or empty value leaves the placeholder in place, which later cuts off the
			// optional part at that segment.
			if (url.contains(urlParam) && param.getValue() != null && !param.getValue().isEmpty()) {
				url = url.replace(urlParam, param.getValue());
			}
		}
		// optional URL parameters and segments
		if (url.contains("[")) {
			String optUrlPart = url.substring(url.indexOf('[') + 1, url.indexOf(']'));
			String[] segments = optUrlPart.split("/");
			url = url.substring(0, url.indexOf('['));
			for (String s : segments) {
				if (s.contains(":")) {
					// stop at the first optional segment that still holds
					// an unset URL parameter
					break;
				}
				// Skips the empty segment before the leading slash of "/:format", so no double
				// slash is added.
				if ( !s.isEmpty() ) {
					url = url.concat("/").concat(s);
				}
			}
		}
		return url;
	}

	/**
	 * Maps each listed HttpMethod to its request class; any other value yields null.
	 */
	private HttpRequestBase getMethod(HttpMethod method, String uri) {

		if (HttpMethod.GET.equals(method)) {
			return new HttpGet(uri);
		} else if (HttpMethod.POST.equals(method)) {
			return new HttpPost(uri);
		} else if (HttpMethod.PATCH.equals(method)) {
			return new HttpPatch(uri);
		} else if (HttpMethod.PUT.equals(method)) {
			return new HttpPut(uri);
		} else if (HttpMethod.DELETE.equals(method)) {
			return new HttpDelete(uri);
		} else if (HttpMethod.HEAD.equals(method)) {
			return new HttpHead(uri);
		} else if (HttpMethod.OPTIONS.equals(method)) {
			return new HttpOptions(uri);
		} else if (HttpMethod.TRACE.equals(method)) {
			return new HttpTrace(uri);
		}
		return null;

	}

	public void abort() {
		// Cancels the request that the latest test call stored.
		method.abort();
	}
}
