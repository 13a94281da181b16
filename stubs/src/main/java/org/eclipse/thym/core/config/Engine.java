/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: an engine element of a
 * config.xml, the Cordova platform and version that the application is built with.
 */
package org.eclipse.thym.core.config;

import org.w3c.dom.Element;

public class Engine {

	final Element element;

	Engine(Element element) {
		this.element = element;
	}

	public void setName(String name) {
		element.setAttribute("name", name); //$NON-NLS-1$
	}

	public void setVersion(String version) {
		element.setAttribute("version", version); //$NON-NLS-1$
	}
}
