/*
 * Converts an Integer value to and from a single "value" attribute.
 */
package com.weldevex.php.wsdl.generator.xmlWriter.xmlTags;

import com.weldevex.php.wsdl.generator.xmlWriter.XMLProperties;

public class IntegerTag extends BasicTag {

	public IntegerTag(final String name) {
		super(name, Integer.class);
	}

	public Object fromProperties(final XMLProperties attributes) {
		final String sval = attributes.getAttributeValue("value");
		// Parses decimal text, e.g. "42" gives 42; a missing attribute reads as "" and throws
		// NumberFormatException.
		return new Integer(sval);
	}

	public XMLProperties toProperties() {
		final XMLProperties attributes = new XMLProperties();
		attributes.addAttribute2("value", getValue().toString());
		return attributes;
	}

}
