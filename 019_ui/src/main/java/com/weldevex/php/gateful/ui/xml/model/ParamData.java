/*
 * Binds one param entry of a validate block: its name, where the value comes from, whether it is
 * required or may be empty, plus wrapped lists of validators and filters.
 */
package com.weldevex.php.gateful.ui.xml.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Binding class for the parameter elements within a route
 *
 */
public class ParamData {
    
	private List<ValidatorData> validator = new ArrayList<ValidatorData>();
	private List<FilterData> filter = new ArrayList<FilterData>();
	private String name;
	/**
	 * Primitive booleans default to false, so a missing required or allow_empty attribute reads as
	 * false.
	 */
	private boolean required;
	private boolean emptyAllowed;
	private String source;
	

	public String getSource() {
		return source;
	}
	
	@XmlAttribute
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Serialised as a validators element wrapping one validator element per entry.
	 */
	@XmlElementWrapper(name = "validators")
	public List<ValidatorData> getValidator() {
		return validator;
	}

	public void setValidator(List<ValidatorData> validator) {
		this.validator = validator;
	}

	/**
	 * Likewise the filters wrapper holds one filter element per entry.
	 */
	@XmlElementWrapper(name = "filters")
	public List<FilterData> getFilter() {
		return filter;
	}

	public void setFilter(List<FilterData> filter) {
		this.filter = filter;
	}

	public String getName() {
		return name;
	}

	@XmlAttribute
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isRequired() {
		return required;
	}

	@XmlAttribute
	public void setRequired(boolean required) {
		this.required = required;
	}
	
	public boolean isEmptyAllowed() {
		return emptyAllowed;
	}
	
	@XmlAttribute(name = "allow_empty")
	public void setEmptyAllowed(boolean emptyAllowed) {
		this.emptyAllowed = emptyAllowed;
	}

	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof ParamData)) {
			return false;
		}
		ParamData other = (ParamData) obj;
		// Compares name, both flags and the validator and filter lists in order; source does not
		// take part in equality.
		if (!name.equals(other.getName())  || 
				required != other.isRequired() ||
				emptyAllowed != other.isEmptyAllowed() ||
				!validator.equals(other.getValidator()) ||
				!filter.equals(other.getFilter()) ){
			return false;
		}
		return true;
		
	}
}
