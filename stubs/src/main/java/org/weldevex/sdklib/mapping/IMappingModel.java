/*
 * Stand-in for the application server SDK library, which is not to be had: only the members this
 * project calls. The mapping is the deployment.properties of a project: "<folder>.includes" and
 * "<folder>.excludes" keys holding comma-separated paths.
 */
package org.weldevex.sdklib.mapping;

import java.io.IOException;

public interface IMappingModel {
	void addMapping(String folder, IMappingEntry.Type type, String path, boolean isGlobal);

	void store() throws IOException;
}
