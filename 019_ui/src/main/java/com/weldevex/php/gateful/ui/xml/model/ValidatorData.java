/*
 * Binds a validator element with a name attribute and an optional options child.
 */
package com.weldevex.php.gateful.ui.xml.model;

import javax.xml.bind.annotation.XmlElement;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Binding class for the validator element of parameter definition
 *
 */
public class ValidatorData {

	String name;
	
	Options options;

	public String getName() {
		return name;
	}

	@XmlAttribute
	public void setName(String name) {
		this.name = name;
	}

	@XmlElement
	public Options getOptions() {
		return options;
	}

	
	public void setOptions(Options option) {
		this.options = option;
	}


	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof ValidatorData)) {
			return false;
		}
		ValidatorData other = (ValidatorData) obj;
		// Each field is checked only when set here, so a validator with neither name nor options
		// equals every other ValidatorData.
		if( (name != null && !name.equals(other.getName())) ||
				(options != null && !options.equals(other.getOptions())) ){
			return false;
		}
		return true;
		
	}
}
