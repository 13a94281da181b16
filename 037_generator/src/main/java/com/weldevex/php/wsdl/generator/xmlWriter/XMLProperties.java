/*
 * Holds the data for one XML element: a name, a SAX attribute set and an ordered list of child
 * items that tags fill in toProperties and read back in fromProperties. Items may be XMLProperty
 * name-value pairs or Tag instances, kept in the order they were added. The attribute set and the
 * item list start as null and are created on the first add.
 */
package com.weldevex.php.wsdl.generator.xmlWriter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class XMLProperties {

	public static int flag;

	private String name;

	private Attributes attributes;

	private List items;

	/**
	 * Creates an AttributesImpl on first use; attributes passed to setAttributes must also be an
	 * AttributesImpl, or the cast below fails.
	 */
	public void addAttribute2(final String name, final String value) {
		if (attributes == null) {
			attributes = new AttributesImpl();
		}

		((AttributesImpl) attributes).addAttribute("", name, "", "", value);
	}

	public Attributes getAttributes() {
		return attributes;
	}

	/**
	 * Linear scan that returns the first match, or "" if none matches; attributes must have been
	 * added or set first, otherwise this throws NullPointerException.
	 */
	public String getAttributeValue(final String attr) {
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getLocalName(i).equals(attr)) {
				return attributes.getValue(i);
			}
		}

		return "";
	}

	public void setAttributes(final Attributes attributes) {
		this.attributes = attributes;
	}

	public void setItems(final List items) {
		this.items = items;
	}

	/**
	 * Appends to the same list as addTag, so pairs and tags keep their relative order.
	 */
	public void addProperty(final String name, final Object aval) {
		addXmlProperty(new XMLProperty(name, aval));
	}

	public void addTag(final Tag tag) {
		if (items == null) {
			items = new ArrayList();
		}

		items.add(tag);
	}

	private void addXmlProperty(final XMLProperty property) {
		if (items == null) {
			items = new ArrayList();
		}

		items.add(property);
	}

	public List getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

}
