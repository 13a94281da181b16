/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core;

import org.eclipse.wst.sse.core.internal.provisional.IModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * Gives the model manager. No structured editor opens models here, so no document has one.
 */
public class StructuredModelManager {

	private static final IModelManager MANAGER = new IModelManager() {
		public IStructuredModel getModelForRead(IStructuredDocument document) {
			return null;
		}
	};

	public static IModelManager getModelManager() {
		return MANAGER;
	}
}
