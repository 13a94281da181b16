/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: a Cordova engine, a platform's
 * library at a version.
 */
package org.eclipse.thym.core.engine;

public class HybridMobileEngine {

	private final String id;
	private final String version;

	public HybridMobileEngine(String id, String version) {
		this.id = id;
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}
}
