package org.weldevex.sdklib.mapping;

import java.io.IOException;

/**
 * Which files of a project go where in its deployment package (deployment.properties).
 */
public interface IMappingModel {

	/**
	 * Maps the path (relative to the project) into the folder of the package; a path already
	 * mapped there is not added again.
	 */
	void addMapping(String folder, IMappingEntry.Type type, String path, boolean isGlobal);

	void store() throws IOException;
}
