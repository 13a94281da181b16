/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.w3c.dom.Node;

/**
 * The CSS model of a style sheet file, style element or style attribute.
 */
public interface ICSSModel extends IStructuredModel {

	ICSSDocument getDocument();

	/** The HTML element or attribute that holds this CSS, or null for a file of its own. */
	Node getOwnerDOMNode();

	/** Takes the place of the given model of the same file. */
	void resourceMoved(IStructuredModel newModel);
}
