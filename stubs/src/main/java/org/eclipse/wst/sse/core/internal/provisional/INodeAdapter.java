/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional;

/**
 * An adapter attached to a model node, told of the node's changes.
 */
public interface INodeAdapter {

	boolean isAdapterForType(Object type);

	/** eventType is one of INodeNotifier's ADD, REMOVE, CHANGE, STRUCTURE_CHANGED, CONTENT_CHANGED. */
	void notifyChanged(INodeNotifier notifier, int eventType, Object changedFeature, Object oldValue,
			Object newValue, int pos);
}
