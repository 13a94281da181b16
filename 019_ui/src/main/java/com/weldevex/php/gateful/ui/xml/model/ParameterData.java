/*
 * Binds one parameter of a resource's parameters block, with name, source and required attributes.
 */
package com.weldevex.php.gateful.ui.xml.model;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Binding class for the parameter defintion for resources
 * <resource url="">
 *   <parameters>
 *      <parameter ...>
 *      </parameter>
 * 	 </parameters>
 * </resource>
 */
public class ParameterData {

	/**
	 * String constants named by source kind; ROUTE holds the text "url", which differs from its
	 * own name.
	 */
	public static final String BODY = "body";
	public static final String ROUTE = "url";
	public static final String QUERY = "query";
	private String name;
	private String source;
	private boolean required;
	
	
	/**
	 * Primitive, so a missing required attribute unmarshals as false.
	 */
	public boolean isRequired() {
		return required;
	}

	@XmlAttribute
	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getName() {
		return name;
	}

	@XmlAttribute
	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	@XmlAttribute
	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof ParameterData)) {
			return false;
		}
		ParameterData other = (ParameterData) obj;
		// Only name and source decide equality; two parameters that differ just in required
		// compare equal.
		if( !name.equals(other.getName()) || 
			!source.equals(other.getSource()) ){
			return false;
		}
		return true;
		
	}
}
