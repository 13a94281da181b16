/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional;

/**
 * Makes the adapters of one type for the nodes of a model.
 */
public interface INodeAdapterFactory {

	boolean isFactoryForType(Object type);

	/** The node's adapter of the factory's type, attached to the node. */
	INodeAdapter adapt(INodeNotifier target);
}
