package com.weldevex.php.wysiwyg.web.core.html.schema;

/**
 * The type of attribute values.
 */
public interface IHTMLType {

	/**
	 * The name that IHTMLSchema.getType looks the type up by.
	 */
	String getName();

	/** The type this one restricts, or null. */
	IHTMLType getBaseType();

	/** The last type of the base chain (this type when it has no base). */
	IHTMLType getRootBase();

	/** The message that tells why the value is wrong, or null when it is right. */
	String isValid(Object value);
}
