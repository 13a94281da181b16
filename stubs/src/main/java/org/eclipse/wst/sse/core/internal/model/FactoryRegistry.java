/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.sse.core.internal.provisional.INodeAdapterFactory;

/**
 * The adapter factories of a model.
 */
public class FactoryRegistry {

	private final List<INodeAdapterFactory> factories = new ArrayList<INodeAdapterFactory>();

	/** The factory of the adapter type, or null. */
	public INodeAdapterFactory getFactoryFor(Object type) {
		for (INodeAdapterFactory factory : factories) {
			if (factory.isFactoryForType(type)) {
				return factory;
			}
		}
		return null;
	}

	public void addFactory(INodeAdapterFactory factory) {
		if (!factories.contains(factory)) {
			factories.add(factory);
		}
	}
}
