/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional;

/**
 * The parsed model (DOM, CSS rules...) of a structured document.
 */
public interface IStructuredModel {

	/** The model node covering the offset, or null. */
	IndexedRegion getIndexedRegion(int offset);

	void releaseFromRead();

	default org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument getStructuredDocument() {
		return null;
	}

	default void save() throws java.io.IOException, org.eclipse.core.runtime.CoreException {
	}

	default void releaseFromEdit() {
	}
}
