/*
 * Stand-in for PDT's PHP server entry (org.eclipse.php.server.core), which no registry serves: a
 * server's name, base URL and named string attributes.
 */
package org.eclipse.php.internal.server.core;

import java.util.HashMap;
import java.util.Map;

public class Server {

	private final Map<String, String> attributes = new HashMap<String, String>();
	private String name;
	private String baseURL;

	public Server() {
	}

	public Server(String name, String baseURL) {
		this.name = name;
		this.baseURL = baseURL;
	}

	public String getName() {
		return name;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public String getDocumentRoot() {
		return getAttribute("publish_dir", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getAttribute(String name, String defaultValue) {
		String value = attributes.get(name);
		return value != null ? value : defaultValue;
	}
}
