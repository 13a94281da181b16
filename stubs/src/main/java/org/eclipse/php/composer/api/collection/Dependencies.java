/*
 * Stand-in for the PHP Development Tools (PDT) Composer API, which no registry serves: the
 * packages of a require section of composer.json.
 */
package org.eclipse.php.composer.api.collection;

import org.eclipse.php.composer.api.VersionedPackage;
import org.json.JSONObject;

public class Dependencies {

	private JSONObject section;

	public Dependencies(JSONObject section) {
		this.section = section != null ? section : new JSONObject();
	}

	public VersionedPackage[] toArray() {
		return section.keySet().stream().sorted().map(name -> new VersionedPackage(name))
				.toArray(VersionedPackage[]::new);
	}
}
