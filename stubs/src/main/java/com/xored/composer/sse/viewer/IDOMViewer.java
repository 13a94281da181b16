/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.composer.sse.viewer;

import org.w3c.dom.Node;

/**
 * Follows the changes of a DOM.
 */
public interface IDOMViewer {

	void notifyChanged(Node changed, int event, Object oldValue, Object newValue, Object feature);

	void notifyInserted(Node inserted);

	void notifyRemoved(Node removed);
}
