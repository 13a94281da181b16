/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional;

/**
 * A model node that carries adapters and tells them of its changes.
 */
public interface INodeNotifier {

	int CHANGE = 1;
	int ADD = 2;
	int REMOVE = 3;
	int STRUCTURE_CHANGED = 4;
	int CONTENT_CHANGED = 5;

	/** The adapter of the type: the one attached, else one that the model's factories make, or null. */
	INodeAdapter getAdapterFor(Object type);

	/** The attached adapter of the type, or null. */
	default INodeAdapter getExistingAdapter(Object type) {
		// Always null here, unlike SSE, which returns the attached adapter.
		return null;
	}

	default void addAdapter(INodeAdapter adapter) {
		throw new UnsupportedOperationException();
	}
}
