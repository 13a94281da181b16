/*
 * Converts a String value to and from a single "value" attribute.
 */
package com.weldevex.php.wsdl.generator.xmlWriter.xmlTags;

import com.weldevex.php.wsdl.generator.xmlWriter.XMLProperties;

public class StringTag extends BasicTag {

	public StringTag(final String name) {
		super(name, String.class);
	}

	public Object fromProperties(final XMLProperties attributes) {
		// A missing attribute reads as "", so absent and empty strings come back the same.
		return attributes.getAttributeValue("value");
	}

	public XMLProperties toProperties() {
		final XMLProperties attributes = new XMLProperties();
		attributes.addAttribute2("value", getValue().toString());
		return attributes;
	}

}
