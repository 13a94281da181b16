/*
 * Stand-in for the PHP Development Tools (PDT) Composer API, which no registry serves: only the
 * members this project calls, over composer.json read with gson.
 */
package org.eclipse.php.composer.api;

/** A package name with a version constraint. */
public class VersionedPackage {
	private final String name;
	private final String version;

	public VersionedPackage(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
