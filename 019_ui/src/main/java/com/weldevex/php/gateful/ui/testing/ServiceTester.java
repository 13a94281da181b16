/*
 * Runs one HTTP request described by a TestRequest through a Commons HttpClient and packs the
 * outcome into a TestResult. test fills route placeholders in the URL and picks the HttpClient
 * method class from the request's method name. It then adds query parameters, headers and, for
 * methods that carry a body, an encoded body. Finally it executes the request and reads the
 * status, headers and body. The method object of the latest call is kept in a field, which is what
 * abort acts on.
 */
package com.weldevex.php.gateful.ui.testing;

import com.weldevex.php.gateful.ui.model.gateful.RequestMethod;
import com.weldevex.php.gateful.ui.parameters.RequestParameter;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.OptionsMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.TraceMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.util.EncodingUtil;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.json.JSONObject;
import org.osgi.framework.Version;

@SuppressWarnings("restriction")
public class ServiceTester {

	/**
	 * Created once and reused by every test call on this instance.
	 */
	private HttpClient client;
	/**
	 * Set by each test call once the method object is created; abort uses it, so abort reaches
	 * only the latest request.
	 */
	private HttpMethod httpMethod;

	/**
	 * The User-Agent ends with the product's defining bundle major and minor version, so bundle
	 * version 13.6.2 gives 13.6; the micro part is dropped.
	 */
	public ServiceTester() {
		this.client = new HttpClient();
		Version prodVersion = Platform.getProduct().getDefiningBundle().getVersion();
		int majorVer = prodVersion.getMajor();
		int minorVer = prodVersion.getMinor();
		this.client.getParams().setParameter(HttpMethodParams.USER_AGENT,
				new StringBuilder("ZendStudio/").append(majorVer).append(".")
				.append(minorVer).toString());
	}

	public TestResult test(TestRequest request) throws CoreException {
		RequestParameters parameters = request.getRequestParameters();
		String url = request.getUrl();
		// Route values are substituted before the method is built, so the method is created with
		// the final path.
		url = applyURLParameters(parameters.getRouteParameters(), url);

		TestResult tresult = new TestResult();
		try {
			// A failure while creating the method, such as a URI the method class rejects, ends
			// the call with only the error message set; code stays 0 and status stays null.
			this.httpMethod = getMethod(request.getMethod(), url);
		} catch (IllegalArgumentException iae) {
			tresult.setError(iae.getMessage());
			return tresult;
		} catch (Exception ex) {
			tresult.setError(ex.getMessage());
			return tresult;
		}
		RequestParameters requestParams = request.getRequestParameters();
		List<RequestParameter> queryParams = requestParams.getQueryParameters();
		if (queryParams.size() > 0) {
			List<NameValuePair> methodQueryParams = new ArrayList<NameValuePair>();
			for (RequestParameter reqParam : queryParams) {
				methodQueryParams.add(new NameValuePair(reqParam.getName(), reqParam.getValue()));
			}
			this.httpMethod.setQueryString(methodQueryParams.toArray(new NameValuePair[methodQueryParams.size()]));
		}
		// Default when no header names a content type, so a body is then sent as JSON.
		String contentType = "application/json";
		Map<String, String> headers = request.getHeaders();
		if (headers != null) {
			for (Entry<String, String> header : headers.entrySet()) {
				this.httpMethod.addRequestHeader(header.getKey(),
						header.getValue());
				// Keys are compared ignoring case, and if several match, the last one iterated
				// wins; the header itself is still sent as given.
				if (header.getKey().toLowerCase().equals("content-type")) {
					contentType = header.getValue();
				}
			}
		}
		// Body parameters are used only by entity-enclosing methods such as POST and PUT; for GET,
		// HEAD and the rest they are dropped without error.
		if (parameters.getBodyParameters().size() > 0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (this.httpMethod instanceof EntityEnclosingMethod) {
				EntityEnclosingMethod m = (EntityEnclosingMethod) this.httpMethod;
				for (RequestParameter param : parameters.getBodyParameters()) {
					params.add(new NameValuePair(param.getName(), param.getValue()));
				}
				RequestEntity entity = null;
				// Only the media type before any ';' counts, so 'application/json; charset=utf-8'
				// still selects JSON.
				if (contentType.split(";")[0].trim().equalsIgnoreCase("application/json")) {
					// Every value is written as a quoted JSON string with quotes, backslashes and
					// control characters escaped, so
					// {"a":"1","b":"x"} for a=1, b=x.
					String content = "{";
					for (NameValuePair p : params) {
						if (!content.equals("{"))
							content = new StringBuilder(content).append(",")
								.toString();
						content = new StringBuilder(content).append(JSONObject.quote(String.valueOf(p.getName()))).append(":")
							.append(JSONObject.quote(String.valueOf(p.getValue()))).toString();
					}
					content = new StringBuilder(content).append("}").toString();
					entity = new ByteArrayRequestEntity(EncodingUtil.getBytes(content, "UTF-8"), "application/json");
				} else {
					// Any other content type falls back to form encoding, with the entity typed as
					// form data even if the header names another type. Values are percent-encoded
					// from ISO-8859-1, so the text is pure ASCII.
					String content = EncodingUtil.formUrlEncode(params.toArray(new NameValuePair[params.size()]), "ISO-8859-1");
					entity = new ByteArrayRequestEntity(EncodingUtil.getAsciiBytes(content), "application/x-www-form-urlencoded");
				}
				m.setRequestEntity(entity);
			}
		}

		// The elapsed milliseconds cover only the executeMethod call, not the later body read.
		long now = System.currentTimeMillis();
		int result;
		// Catch order matters: HttpException, UnknownHostException and ConnectException are all
		// IOException subclasses, so the last branch only gets what the earlier ones miss.
		try {
			result = this.client.executeMethod(this.httpMethod);
		} catch (HttpException e) {
			tresult.setError(new StringBuilder(e.getClass().getName()).append(": ").append(e.getMessage()).toString());
			return tresult;
		} catch (UnknownHostException e) {
			tresult.setError(new StringBuilder("Unknown host: ").append(e.getMessage()).toString());
			return tresult;
		} catch (ConnectException e) {
			tresult.setError(new StringBuilder("Connection error: ").append(e.getMessage()).toString());
			return tresult;
		} catch (IOException e) {
			tresult.setError(new StringBuilder(e.getClass().getName()).append(": ").append(e.getMessage()).toString());
			return tresult;
		}
		long then = System.currentTimeMillis();
		// Code, time, status and headers are set only when execution returned a response.
		tresult.setCode(result);
		tresult.setTime(then - now);
		List<String> respheaders = new ArrayList<String>();
		Header[] respHeaders = this.httpMethod.getResponseHeaders();
		// Each header is stored in its external text form, in response order.
		for (Header h : respHeaders) {
			respheaders.add(h.toExternalForm());
		}
		tresult.setStatus(this.httpMethod.getStatusText());
		tresult.setHeaders(respheaders.toArray(new String[respHeaders.length]));
		try {
			// A body read failure sets the error but keeps the code, status and headers already
			// set.
			tresult.setRawResult(this.httpMethod.getResponseBodyAsString());
		} catch (IOException e) {
			tresult.setError(e.getMessage());
		}

		return tresult;
	}

	/**
	 * Replaces every ':name' with its value when that value is non-empty, then resolves one
	 * optional bracketed part of the URL.
	 */
	private String applyURLParameters(List<RequestParameter> parameters, String url) {
		for (RequestParameter param : parameters) {
			String urlParam = new StringBuilder(":").append(param.getName()).toString();
			if (url.contains(urlParam) && param.getValue() != null
					&& !param.getValue().isEmpty()) {
				url = url.replace(urlParam, param.getValue());
			}
		}
		// Segments inside the brackets are appended to the text before '[' until one still holds a
		// ':' placeholder, and text after ']' is dropped. With id=5, '/users[/:id/edit]' becomes
		// '/users/5/edit'; with no id it becomes '/users'.
		if (url.contains("[")) {
			String optUrlPart = url.substring(url.indexOf('[') + 1, url.indexOf(']'));
			String optSegments[] = optUrlPart.split("/");
			url = url.substring(0, url.indexOf('['));
			for (String s : optSegments) {
				if (s.contains(":"))
					return url;
				if (!s.isEmpty())
					url = url.concat("/").concat(s);
			}
		}
		return url;
	}

	/**
	 * Maps the method name through RequestMethod.get to the matching HttpClient class; names
	 * outside the seven cases give null.
	 */
	private HttpMethod getMethod(String method, String uri) {
		RequestMethod m = RequestMethod.get(method);
		switch (m) {
		case GET:
			return new GetMethod(uri);
		case POST:
			return new PostMethod(uri);
		case OPTIONS:
			return new OptionsMethod(uri);
		case HEAD:
			return new HeadMethod(uri);
		case PUT:
			return new PutMethod(uri);
		case DELETE:
			return new DeleteMethod(uri);
		case TRACE:
			return new TraceMethod(uri);
		}
		return null;
	}

	/**
	 * Aborts the method held from the latest test call; httpMethod is set only by test.
	 */
	public void abort() {
		this.httpMethod.abort();
	}
}
