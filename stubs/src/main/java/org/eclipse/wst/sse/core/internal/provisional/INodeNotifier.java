/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional;

/**
 * A model node that carries adapters.
 */
public interface INodeNotifier {

	/** The adapter of the given type attached to this node, or null. */
	INodeAdapter getAdapterFor(Object type);
}
