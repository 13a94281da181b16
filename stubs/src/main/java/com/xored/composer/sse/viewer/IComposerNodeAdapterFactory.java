/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.composer.sse.viewer;

import org.eclipse.wst.sse.core.internal.provisional.INodeAdapterFactory;

/**
 * Hands out the composer adapters of a DOM model and tells its viewers (IDOMViewer) of changes.
 */
public interface IComposerNodeAdapterFactory extends INodeAdapterFactory {

	void addListener(Object listener);

	void removeListener(Object listener);
}
