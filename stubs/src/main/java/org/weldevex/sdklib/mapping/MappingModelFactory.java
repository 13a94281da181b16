/*
 * Stand-in for the application server SDK library, which is not to be had: only the members this
 * project calls. The mapping is the deployment.properties of a project: "<folder>.includes" and
 * "<folder>.excludes" keys holding comma-separated paths.
 */
package org.weldevex.sdklib.mapping;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

public class MappingModelFactory {

	/** The mapping of the deployment.properties in the folder; a missing file starts empty. */
	public static IMappingModel createDefaultModel(File container) {
		final File file = new File(container, "deployment.properties");
		final Properties props = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return new IMappingModel() {
			public void addMapping(String folder, IMappingEntry.Type type, String path, boolean isGlobal) {
				String key = folder + "." + type.key;
				String old = props.getProperty(key, "");
				if (!Arrays.asList(old.split(",")).contains(path))
					props.setProperty(key, old.isEmpty() ? path : old + "," + path);
			}

			public void store() throws IOException {
				try (OutputStream out = new FileOutputStream(file)) {
					props.store(out, null);
				}
			}
		};
	}
}
