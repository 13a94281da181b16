/*
 * Stand-in for the Remote System Explorer (RSE) persistence, which no registry serves: a named value
 * of a node, with the name of its type.
 */
package org.eclipse.rse.persistence.dom;

public class RSEDOMNodeAttribute {

	private final String name;
	private final String value;
	private final String type;

	public RSEDOMNodeAttribute(String name, String value, String type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}
}
