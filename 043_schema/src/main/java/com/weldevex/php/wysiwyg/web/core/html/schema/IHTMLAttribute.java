package com.weldevex.php.wysiwyg.web.core.html.schema;

/**
 * An attribute of a schema element.
 */
public interface IHTMLAttribute {

	String getName();

	String getDescription();

	/**
	 * The type of the attribute's values.
	 */
	IHTMLType getType();

	/** The default value, or null. */
	String getDefaultValue();

	/**
	 * Whether the element must have this attribute.
	 */
	boolean isRequired();

	/** The message that tells why the value is wrong, or null when it is right. */
	String isValid(Object value);
}
