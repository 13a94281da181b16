/*
 * Stand-in for the WST XML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.xml.core.internal.provisional.document;

import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.w3c.dom.Node;

/**
 * A node of the DOM model of a structured (HTML, XML) document.
 */
public interface IDOMNode extends IndexedRegion, INodeNotifier, Node {

	IDOMNode getParentNode();
}
