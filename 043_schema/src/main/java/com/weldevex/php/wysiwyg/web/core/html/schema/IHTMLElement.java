package com.weldevex.php.wysiwyg.web.core.html.schema;

/**
 * An element of an HTML schema and the attributes it takes.
 */
public interface IHTMLElement {

	String getName();

	/**
	 * The attributes the schema lists for the element.
	 */
	IHTMLAttribute[] getAttributes();

	/** The attribute of that name, or null. */
	IHTMLAttribute getAttribute(String attrName);
}
