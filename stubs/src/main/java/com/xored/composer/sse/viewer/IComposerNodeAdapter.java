/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.composer.sse.viewer;

import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;

/**
 * The adapter through which the visual HTML editor follows the DOM nodes.
 */
public interface IComposerNodeAdapter extends INodeAdapter {
}
