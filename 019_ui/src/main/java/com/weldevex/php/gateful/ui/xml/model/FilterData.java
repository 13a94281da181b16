/*
 * Binds a filter element with its name attribute and an optional options child that holds an
 * Options list.
 */
package com.weldevex.php.gateful.ui.xml.model;

import javax.xml.bind.annotation.XmlElement;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Binding class for the filter element of parameter definition
 *
 */
public class FilterData {
	private String name;
	
	Options options;
	
	@XmlElement
	public Options getOptions() {
		return options;
	}

	public void setOptions(Options option) {
		this.options = option;
	}


	public String getName() {
		return name;
	}

	@XmlAttribute
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof FilterData)) {
			return false;
		}
		FilterData other = (FilterData) obj;
		// Names are compared null-aware both ways; options are compared only when this object has
		// them, so null options here accept any options on the other side.
		if( (name != null && !name.equals(other.getName())) ||
				(other.getName() != null && !other.getName().equals(name)) ||
				(options != null && !options.equals(other.getOptions())) ){
			return false;
		}
		return true;
		
	}

	

}
