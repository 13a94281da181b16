package org.weldevex.sdklib.mapping;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Makes the mapping models of projects.
 */
public class MappingModelFactory {

	public static final String DEPLOYMENT_PROPERTIES = "deployment.properties"; //$NON-NLS-1$

	/**
	 * The model of deployment.properties in the project folder, with what the file holds (an
	 * unreadable file counts as empty).
	 */
	public static IMappingModel createDefaultModel(File projectFolder) {
		File file = new File(projectFolder, DEPLOYMENT_PROPERTIES);
		Properties mappings = new Properties();
		if (file.isFile()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				mappings.load(in);
			} catch (IOException e) {
				mappings.clear();
			}
		}
		return new IMappingModel() {
			@Override
			public void addMapping(String folder, IMappingEntry.Type type, String path, boolean isGlobal) {
				String key = folder + '.' + type.getSuffix();
				String paths = mappings.getProperty(key, ""); //$NON-NLS-1$
				for (String mapped : paths.split(",")) { //$NON-NLS-1$
					if (mapped.trim().equals(path)) {
						return;
					}
				}
				mappings.setProperty(key, paths.isEmpty() ? path : paths + ',' + path);
			}

			@Override
			public void store() throws IOException {
				try (OutputStream out = Files.newOutputStream(file.toPath())) {
					mappings.store(out, null);
				}
			}
		};
	}
}
