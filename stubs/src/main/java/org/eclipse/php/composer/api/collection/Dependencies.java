/*
 * Stand-in for the PHP Development Tools (PDT) Composer API, which no registry serves: only the
 * members this project calls, over composer.json read with gson.
 */
package org.eclipse.php.composer.api.collection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.php.composer.api.VersionedPackage;

/** The packages a package depends on. */
public class Dependencies {
	private final List<VersionedPackage> packages = new ArrayList<VersionedPackage>();

	public void add(VersionedPackage dependency) {
		packages.add(dependency);
	}

	public VersionedPackage[] toArray() {
		return packages.toArray(new VersionedPackage[packages.size()]);
	}
}
