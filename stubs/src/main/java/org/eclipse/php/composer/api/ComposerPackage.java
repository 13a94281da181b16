/*
 * Stand-in for the PHP Development Tools (PDT) Composer API, which no registry serves: only the
 * members this project calls, over composer.json read with gson.
 */
package org.eclipse.php.composer.api;

import java.io.Reader;
import java.util.Map;

import org.eclipse.php.composer.api.collection.Dependencies;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A package as its composer.json describes it. */
public class ComposerPackage {
	private final Dependencies requireDev = new Dependencies();

	/** Reads composer.json; a text that is no JSON object fails. */
	public ComposerPackage(Reader json) {
		JsonObject root = JsonParser.parseReader(json).getAsJsonObject();
		JsonElement dev = root.get("require-dev"); //$NON-NLS-1$
		if (dev != null && dev.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : dev.getAsJsonObject().entrySet()) {
				requireDev.add(new VersionedPackage(entry.getKey(), entry.getValue().getAsString()));
			}
		}
	}

	/** The packages that only the package's development needs. */
	public Dependencies getRequireDev() {
		return requireDev;
	}
}
