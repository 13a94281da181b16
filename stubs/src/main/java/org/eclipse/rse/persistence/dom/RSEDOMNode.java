/*
 * Stand-in for the Remote System Explorer (RSE) persistence, which no registry serves: a node of the
 * tree in which a profile is stored, with a type, a name, typed attributes and children.
 */
package org.eclipse.rse.persistence.dom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RSEDOMNode {

	private final String type;
	private String name;
	private final Map<String, RSEDOMNodeAttribute> attributes = new LinkedHashMap<String, RSEDOMNodeAttribute>();
	private final List<RSEDOMNode> children = new ArrayList<RSEDOMNode>();
	private boolean restoring;

	/**
	 * A node added to the parent's children; a null parent makes a root.
	 */
	public RSEDOMNode(RSEDOMNode parent, String type, String name) {
		this.type = type;
		this.name = name;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public RSEDOMNode[] getChildren() {
		return children.toArray(new RSEDOMNode[children.size()]);
	}

	public void addAttribute(String attributeName, String value, String attributeType) {
		attributes.put(attributeName, new RSEDOMNodeAttribute(attributeName, value, attributeType));
	}

	/**
	 * The attribute of that name, or null.
	 */
	public RSEDOMNodeAttribute getAttribute(String attributeName) {
		return attributes.get(attributeName);
	}

	public void setRestoring(boolean restoring) {
		this.restoring = restoring;
	}
}
