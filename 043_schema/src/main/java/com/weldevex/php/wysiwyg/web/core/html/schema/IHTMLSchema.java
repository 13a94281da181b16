package com.weldevex.php.wysiwyg.web.core.html.schema;

/**
 * An HTML schema: its elements with their attributes, and the attribute types.
 */
public interface IHTMLSchema {

	String getName();

	/** The element of that (lower-case) name, or null. */
	IHTMLElement getElement(String elementName);

	/**
	 * Every element of the schema.
	 */
	IHTMLElement[] getElements();

	/** The type of that name, or null. */
	IHTMLType getType(String typeName);

	/**
	 * Every type of the schema.
	 */
	IHTMLType[] getTypes();
}
