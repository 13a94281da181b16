/*
 * Stand-in for the PHP Development Tools (PDT) Composer API, which no registry serves: a
 * composer.json read with org.json.
 */
package org.eclipse.php.composer.api;

import java.io.Reader;

import org.eclipse.php.composer.api.collection.Dependencies;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ComposerPackage {

	private JSONObject json;

	public ComposerPackage(Reader reader) {
		json = new JSONObject(new JSONTokener(reader));
	}

	/**
	 * The packages of "require-dev".
	 */
	public Dependencies getRequireDev() {
		return new Dependencies(json.optJSONObject("require-dev")); //$NON-NLS-1$
	}
}
