package org.weldevex.sdklib.mapping;

/**
 * An entry of a deployment mapping: files of the project that go into a folder of the package.
 */
public interface IMappingEntry {

	enum Type {
		/** The files are put into the package. */
		INCLUDE("includes"); //$NON-NLS-1$

		private final String suffix;

		Type(String suffix) {
			this.suffix = suffix;
		}

		/** The key's ending in deployment.properties: folder.suffix = paths. */
		public String getSuffix() {
			return suffix;
		}
	}
}
