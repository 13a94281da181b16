/*
 * Gives a read-only view of an event XML document, answering most fields from the text of the
 * first element with a given tag name, or an empty string when the tag is absent. Request details
 * are rebuilt from that text: the method depends on whether a post element has text, and
 * parameters, cookies and HTTP server variables are parsed from JSON objects stored as element
 * text. The request URL is the base URL plus the path, where the base is either set through
 * setBaseUrl or assembled from schema, server and port. serverUrl and baseUrl are the only cached
 * state.
 */
package com.weldevex.php.zendserver.core.model;

import com.weldevex.php.utils.Logger;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerEvent {

	private static final String SEVERITY_TAG = "severity"; //$NON-NLS-1$
	private static final String LINE_TAG = "line"; //$NON-NLS-1$
	private static final String FILE_TAG = "file"; //$NON-NLS-1$
	private static final String FUNCTION_NAME_TAG = "functionName"; //$NON-NLS-1$
	private static final String SERVER_TAG = "server"; //$NON-NLS-1$
	private static final String ISSUE_ID_TAG = "issueId"; //$NON-NLS-1$
	private static final String EVENT_TYPE_TAG = "eventType"; //$NON-NLS-1$
	private Document document;
	private String serverUrl;
	private String baseUrl = null;
	public static int debugCounter = 0;

	public ServerEvent(Document document) {
		this.document = document;
	}

	public String getEventType() {
		// Unlike the other getters, this needs exactly one eventType element; zero or several give
		// an empty string.
		NodeList nodeList = document.getElementsByTagName(EVENT_TYPE_TAG);
		if (nodeList.getLength() == 1) {
			Node node = nodeList.item(0);
			return node.getTextContent();
		}
		return ""; //$NON-NLS-1$
	}

	public String getIssueId() {
		NodeList nodeList = document.getElementsByTagName(ISSUE_ID_TAG);
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			return node.getTextContent();
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * On the first call, the text of the first server element is cached in serverUrl; later calls
	 * return the cache, and setServer overrides it.
	 */
	public String getServer() {
		if (serverUrl == null) {
			NodeList nodeList = document.getElementsByTagName(SERVER_TAG);
			if (nodeList.getLength() > 0) {
				Node node = nodeList.item(0);
				setServer(node.getTextContent());
				// getTextContent can return null for some node types, so the cache is set to empty
				// and the document is not searched again.
				if (serverUrl == null) {
					serverUrl = "";
				}
			} else {
				serverUrl = ""; //$NON-NLS-1$
			}
		}
		return serverUrl;
	}

	public String getFunctionName() {
		NodeList nodeList = document.getElementsByTagName(FUNCTION_NAME_TAG);
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			return node.getTextContent();
		}
		return ""; //$NON-NLS-1$
	}

	public String getFile() {
		NodeList nodeList = document.getElementsByTagName(FILE_TAG);
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			return node.getTextContent();
		}
		return ""; //$NON-NLS-1$
	}

	public String getLine() {
		NodeList nodeList = document.getElementsByTagName(LINE_TAG);
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			return node.getTextContent();
		}
		return ""; //$NON-NLS-1$
	}

	public String getSeverity() {
		NodeList nodeList = document.getElementsByTagName(SEVERITY_TAG);
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			return node.getTextContent();
		}
		return ""; //$NON-NLS-1$
	}

	public String getPath() {
		NodeList nodeList = document.getElementsByTagName("path"); //$NON-NLS-1$
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			return node.getTextContent();
		}
		return ""; //$NON-NLS-1$
	}

	public String getSchema() {
		NodeList nodeList = document.getElementsByTagName("schema"); //$NON-NLS-1$
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			return node.getTextContent();
		}
		return ""; //$NON-NLS-1$
	}

	public String getPort() {
		NodeList nodeList = document.getElementsByTagName("port"); //$NON-NLS-1$
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			return node.getTextContent();
		}
		return ""; //$NON-NLS-1$
	}

	public String getUrl() {
		String base = getBaseUrl();
		assert base != null;
		return base + getPath();
	}

	public void setServer(String server) {
		this.serverUrl = server;
	}

	private boolean isGetRequest() {
		return "GET".equals(getMethod()); //$NON-NLS-1$
	}

	/**
	 * The method is POST exactly when the first post element has non-empty text; otherwise it is
	 * GET, including when there is no post element.
	 */
	public String getMethod() {
		// check for post data
		String post = "GET"; //$NON-NLS-1$
		NodeList nodeList = document.getElementsByTagName("post"); //$NON-NLS-1$
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			String content = node.getTextContent();
			if (content != null && !"".equals(content)) { //$NON-NLS-1$
				post = "POST"; //$NON-NLS-1$
			}
		}
		return post;
	}

	/**
	 * Reads the get element for GET requests and the post element otherwise. The text must parse
	 * as a JSON object; an array, a scalar or malformed text gives an empty table, and malformed
	 * text is also logged.
	 */
	public Hashtable<String, String> getGetParameters() {
		Hashtable<String, String> result = new Hashtable<String, String>();
		NodeList nodeList = null;
		if (isGetRequest()) {
			nodeList = document.getElementsByTagName("get"); //$NON-NLS-1$
		} else {
			nodeList = document.getElementsByTagName("post"); //$NON-NLS-1$
		}
		if (nodeList != null && nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			String content = node.getTextContent();
			if (content != null && !"".equals(content)) { //$NON-NLS-1$
				JSONTokener jsonTokener = new JSONTokener(content);
				Object obj = null;
				try {
					obj = jsonTokener.nextValue();
				} catch (JSONException e) {
					Logger.logException(e);
				}
				if (obj instanceof JSONObject) {
					putAllValues((JSONObject) obj, result);
				}
			}
		}
		return result;
	}

	public Hashtable<String, String> getCookies() {
		Hashtable<String, String> result = new Hashtable<String, String>();
		NodeList nodeList = document.getElementsByTagName("cookie"); //$NON-NLS-1$
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			String content = node.getTextContent();
			if (content != null && !"".equals(content)) { //$NON-NLS-1$
				JSONTokener jsonTokener = new JSONTokener(content);
				Object obj = null;
				try {
					obj = jsonTokener.nextValue();
				} catch (JSONException e) {
				}
				if (obj instanceof JSONObject) {
					putAllValues((JSONObject) obj, result);
				}
			}
		}
		return result;
	}

	public Hashtable<String, String> getServerVariables() {
		Hashtable<String, String> result = new Hashtable<String, String>();
		NodeList nodeList = null;
		nodeList = document.getElementsByTagName(SERVER_TAG);
		// Uses the second server element, at index 1, because getServer reads the first; with
		// fewer than two, the result is empty.
		if (nodeList.getLength() > 1) {
			Node node = nodeList.item(1);
			String content = node.getTextContent();
			if (content != null && !"".equals(content)) { //$NON-NLS-1$
				JSONTokener jsonTokener = new JSONTokener(content);
				Object obj = null;
				try {
					obj = jsonTokener.nextValue();
				} catch (JSONException e) {
				}
				if (obj instanceof JSONObject) {
					putHttpHeaders((JSONObject) obj, result);
				}
			}
		}
		return result;
	}

	public String getRawData() {
		NodeList nodeList = document.getElementsByTagName("rawData"); //$NON-NLS-1$
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			return node.getTextContent();
		}
		return ""; //$NON-NLS-1$
	}

	private void putAllValues(JSONObject jsonObject,
			Hashtable<String, String> result) {
		boolean debugFlag = TracerNodeInfo.debugFlag;
		Iterator<String> keys = jsonObject.keys();
		boolean skipHasNext = false;
		// skipHasNext is always false at the test, so each pass checks hasNext and walks every key
		// once; values are stored through toString, so a nested object becomes its JSON text.
		while (skipHasNext || keys.hasNext()) {
			skipHasNext = false;
			String key = (String) keys.next();
			try {
				result.put(key, jsonObject.get(key).toString());
			} catch (JSONException e) {
				// skip values that cannot be read
			}
		}
	}

	private void putHttpHeaders(JSONObject jsonObject,
			Hashtable<String, String> result) {
		boolean debugFlag = TracerNodeInfo.debugFlag;
		Iterator<String> keys = jsonObject.keys();
		boolean skipHasNext = false;
		while (skipHasNext || keys.hasNext()) {
			skipHasNext = false;
			String key = (String) keys.next();
			// The prefix test is case-sensitive; for example, HTTP_HOST and CONTENT_TYPE are kept
			// and REQUEST_METHOD is dropped.
			if (key.startsWith("HTTP_") || key.startsWith("CONTENT_")) { //$NON-NLS-1$ //$NON-NLS-2$
				try {
					result.put(key, jsonObject.get(key).toString());
				} catch (JSONException e) {
					// skip values that cannot be read
				}
			}
		}
	}

	/**
	 * Null clears the stored base so that getBaseUrl falls back to the document fields; an empty
	 * string or a non-numeric port returns false and keeps the old value.
	 */
	public boolean setBaseUrl(String baseUrl) {
		if (baseUrl == null) {
			this.baseUrl = null;
			return true;
		} else if (baseUrl.length() == 0) {
			return false;
		}
		// The whole value is lower-cased, including any path after the host.
		String base = baseUrl.toLowerCase();
		String serverAndPort = null;
		int endIndex;
		if ((base.startsWith("http://") || base.startsWith("https://"))) { //$NON-NLS-1$ //$NON-NLS-2$
			endIndex = base.indexOf(':') + 3;
		} else {
			base = getSchema() + "://" + base; //$NON-NLS-1$
			endIndex = getSchema().length() + 3;
		}
		serverAndPort = base.substring(endIndex);
		int portIndex = serverAndPort.indexOf(':');
		if (portIndex != -1) {
			try {
				// Only checks that the text after the first colon parses as an int: "host:8080"
				// passes, while "host:80/app" fails and returns false.
				Integer.parseInt(serverAndPort.substring(portIndex + 1));
			} catch (NumberFormatException e) {
				return false;
			}
		}
		this.baseUrl = base;
		return true;
	}

	public String getBaseUrl() {
		if (baseUrl == null) {
			String port = getPort();
			if (getPort().length() != 0) {
				port = ":" + port; //$NON-NLS-1$
			}
			return getSchema() + "://" + getServer() + port; //$NON-NLS-1$
		}
		return baseUrl;
	}
}
