/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) core, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.dltk.internal.core;

/** The script model's manager. The model here is held in memory, so its index is always ready. */
public class ModelManager {
	private static final ModelManager MANAGER = new ModelManager();
	private final IndexManager indexManager = new IndexManager();

	private static final UserLibraryManager USER_LIBRARIES = new UserLibraryManager();

	public static UserLibraryManager getUserLibraryManager() {
		return USER_LIBRARIES;
	}

	public static ModelManager getModelManager() {
		return MANAGER;
	}

	public IndexManager getIndexManager() {
		return indexManager;
	}

	/** The indexer of the model. */
	public static class IndexManager {
		/** Returns when indexing is done, which it always is for the in-memory model. */
		public void waitUntilReady() {
		}
	}
}
