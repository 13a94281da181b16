/*
 * Stand-in for the PHP Development Tools (PDT) Composer API, which no registry serves: a package
 * by its name.
 */
package org.eclipse.php.composer.api;

public class VersionedPackage {

	private String name;

	public VersionedPackage(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
