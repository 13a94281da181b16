/*
 * Stand-in for PDT's PHP server entry (org.eclipse.php.server.core), which no registry serves: a
 * server's name, web address and named string attributes.
 */
package org.eclipse.php.internal.server.core;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class Server {

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final String uniqueId;
	private String name;
	private String baseURL;

	public Server() {
		this(null, null);
	}

	public Server(String name, String baseURL) {
		this(name, baseURL, "server-" + System.nanoTime()); //$NON-NLS-1$
	}

	public Server(String name, String baseURL, String uniqueId) {
		this.name = name;
		this.baseURL = baseURL;
		this.uniqueId = uniqueId;
	}

	public String getName() {
		return name;
	}

	/** The server's web address, such as http://localhost:8080, without a path at its end. */
	public String getBaseURL() {
		return baseURL;
	}

	/** The host name of the server's web address; empty when the address has none. */
	public String getHost() {
		try {
			return new URL(baseURL).getHost();
		} catch (MalformedURLException e) {
			return ""; //$NON-NLS-1$
		}
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getDocumentRoot() {
		return getAttribute("publish_dir", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getAttribute(String name, String defaultValue) {
		String value = attributes.get(name);
		return value != null ? value : defaultValue;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/** The attributes, in the order they were first set. */
	public Map<String, String> getAttributes() {
		return attributes;
	}
}
