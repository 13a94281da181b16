/*
 * Stand-in for the application server SDK library, which is not to be had: only the members this
 * project calls. The mapping is the deployment.properties of a project: "<folder>.includes" and
 * "<folder>.excludes" keys holding comma-separated paths.
 */
package org.weldevex.sdklib.mapping;

public interface IMappingEntry {
	enum Type {
		INCLUDE("includes"), EXCLUDE("excludes");

		public final String key;

		Type(String key) {
			this.key = key;
		}
	}
}
