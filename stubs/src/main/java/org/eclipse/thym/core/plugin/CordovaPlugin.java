/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: a plugin installed in a hybrid
 * project, by its id.
 */
package org.eclipse.thym.core.plugin;

public class CordovaPlugin {

	private final String id;

	public CordovaPlugin(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
