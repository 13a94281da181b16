/*
 * Immutable name-value pair stored among XMLProperties items; the value may be any object,
 * including whole arrays.
 */
package com.weldevex.php.wsdl.generator.xmlWriter;

public class XMLProperty {

	private String name;

	private Object value;

	public XMLProperty(final String name, final Object value) {
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		return name;
	}

	public final Object getValue() {
		return value;
	}

}
