/*
 * Converts a Boolean value to and from a single "value" attribute.
 */
package com.weldevex.php.wsdl.generator.xmlWriter.xmlTags;

import com.weldevex.php.wsdl.generator.xmlWriter.XMLProperties;

public class BooleanTag extends BasicTag {

	/**
	 * Uses the default name "boolean".
	 */
	public BooleanTag() {
		super("boolean", Boolean.class);
	}

	public BooleanTag(final String name) {
		super(name, Boolean.class);
	}

	public Object fromProperties(final XMLProperties property) {
		final String sval = property.getAttributeValue("value");
		// Only "true", in any letter case, gives true; a missing attribute reads as "" and gives
		// false.
		return Boolean.valueOf(sval);
	}

	public XMLProperties toProperties() {
		final XMLProperties attributes = new XMLProperties();
		// The value must be set first, or this throws NullPointerException.
		attributes.addAttribute2("value", getValue().toString());
		return attributes;
	}

}
