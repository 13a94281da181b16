/*
 * Stand-in for the old Update Manager's versioned identifier (org.eclipse.update.core), which no
 * registry serves: the id and version of a feature or plug-in, written "id_version".
 */
package org.eclipse.update.core;

import org.osgi.framework.Version;

public class VersionedIdentifier {
	private final String id;
	private final Version version;

	public VersionedIdentifier(String id, String version) {
		this.id = id;
		this.version = Version.parseVersion(version);
	}

	public String getIdentifier() {
		return id;
	}

	public Version getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return id + "_" + version; //$NON-NLS-1$
	}
}
