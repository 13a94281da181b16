/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: a plugin of the Cordova plugin
 * registry and its versions.
 */
package org.eclipse.thym.core.plugin.registry;

import java.util.ArrayList;
import java.util.List;

public class CordovaRegistryPlugin {

	private final List<RegistryPluginVersion> versions = new ArrayList<RegistryPluginVersion>();
	private String latestVersion;

	public List<RegistryPluginVersion> getVersions() {
		return versions;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public static class RegistryPluginVersion {

		private String name;
		private String versionNumber;

		public String getName() {
			return name;
		}

		public String getVersionNumber() {
			return versionNumber;
		}
	}
}
