/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: the widget element of a
 * config.xml.
 */
package org.eclipse.thym.core.config;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Widget {

	final Element element;

	Widget(Element element) {
		this.element = element;
	}

	public void setId(String id) {
		element.setAttribute("id", id); //$NON-NLS-1$
	}

	/** The text of the widget's name element, which is added when there is none. */
	public void setName(String name) {
		Node node = element.getElementsByTagName("name").item(0); //$NON-NLS-1$
		if (node == null) {
			node = element.appendChild(element.getOwnerDocument().createElementNS(WidgetModel.NS, "name")); //$NON-NLS-1$
		}
		node.setTextContent(name);
	}

	public void addEngine(Engine engine) {
		element.appendChild(engine.element);
	}
}
