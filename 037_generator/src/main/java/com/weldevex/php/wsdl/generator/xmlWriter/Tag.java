package com.weldevex.php.wsdl.generator.xmlWriter;

/**
 * An element that XML writes: its name, the Java type and value it holds, and the attributes and
 * items (child tags, or properties written as child elements holding text) of its properties.
 */
public interface Tag {

	String getName();

	Class getType();

	Object getValue();

	void setValue(Object value);

	/**
	 * The attributes and items to write; null writes an empty element.
	 */
	XMLProperties toProperties();
}
