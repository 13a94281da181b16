/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import org.eclipse.wst.sse.core.internal.model.FactoryRegistry;
import org.eclipse.wst.sse.core.internal.undo.IStructuredTextUndoManager;

/**
 * The parsed model (DOM, CSS rules...) of a structured document.
 */
public interface IStructuredModel {

	/** The model node covering the offset, or null. */
	IndexedRegion getIndexedRegion(int offset);

	void releaseFromRead();

	default org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument getStructuredDocument() {
		// Null here, unlike SSE, which returns the model's document.
		return null;
	}

	default void save() throws java.io.IOException, org.eclipse.core.runtime.CoreException {
	}

	default void releaseFromEdit() {
	}

	/** True while an editor or caller holds the model for editing. */
	default boolean isSharedForEdit() {
		// Always false here.
		return false;
	}

	/** The workspace path of the model's file, or null. */
	default String getBaseLocation() {
		return null;
	}

	default FactoryRegistry getFactoryRegistry() {
		throw new UnsupportedOperationException();
	}

	default IStructuredTextUndoManager getUndoManager() {
		return getStructuredDocument().getUndoManager();
	}

	/** The changes until endRecording make one undoable step with the label. */
	default void beginRecording(Object requester, String label) {
		getUndoManager().beginRecording(requester, label);
	}

	default void beginRecording(Object requester) {
		beginRecording(requester, null);
	}

	default void endRecording(Object requester) {
		getUndoManager().endRecording(requester);
	}

	default void aboutToChangeModel() {
	}

	default void changedModel() {
	}
}
