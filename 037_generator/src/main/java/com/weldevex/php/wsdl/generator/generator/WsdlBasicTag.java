package com.weldevex.php.wsdl.generator.generator;

import com.weldevex.php.wsdl.generator.xmlWriter.Tag;
import com.weldevex.php.wsdl.generator.xmlWriter.XMLProperties;

/**
 * Basic tag
 */

public class WsdlBasicTag implements Tag {

	/**
	 * Tag with only a name and optional properties; it never holds a value or type.
	 */
	private String	name;

	private XMLProperties	properties;

	/**
	 * Constructor for the Tag object
	 */
	public WsdlBasicTag(String name) {
		this.name = "";
		this.properties = null;
		this.name = name;
	}

	/**
	 * A tag with the given attributes (name, value, name, value...) and no items yet.
	 */
	public WsdlBasicTag(String name, String... attributes) {
		this(name);
		XMLProperties properties = new XMLProperties();
		for (int i = 0; i < attributes.length; i += 2) {
			properties.addAttribute2(attributes[i], attributes[i + 1]);
		}
		attachProperties(properties);
	}

	/**
	 * Gets the name attribute of the Tag object
	 * 
	 * @return The name value
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Gets the type attribute of the Tag object
	 * 
	 * @return The type value
	 */
	public Class getType() {
		// Always null: this tag carries no typed value.
		return null;
	}

	/**
	 * Gets the value attribute of the Tag object
	 * 
	 * @return The value value
	 */
	public Object getValue() {
		return null;
	}

	/**
	 * Sets the value attribute of the Tag object
	 * 
	 * @param value
	 *            The new value value
	 */
	public void setValue(Object value) {
	}

	/**
	 * Sets the Properties attribute of the Tag object
	 */
	public Object attachProperties(XMLProperties properties) {
		// Stores the properties but always returns null.
		this.properties = properties;
		return null;
	}

	/**
	 * Gets the Properties attribute of the Tag object
	 * 
	 * @return The Properties value
	 */
	public XMLProperties getProperties() {
		return this.properties;
	}

	/**
	 * The attached properties are the ones written.
	 */
	public XMLProperties toProperties() {
		return getProperties();
	}

	/**
	 * Sets the Properties attribute of the Tag object
	 * 
	 * @param properties
	 *            The new Properties value
	 */
	public void detachProperties(XMLProperties properties) {
	}
}
