/*
 * Binds the option children of a filter's or validator's options element.
 */
package com.weldevex.php.gateful.ui.xml.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Binding class for a list of options
 *
 */
public class Options {
	
	/**
	 * The field carries the binding and the getter is transient, so JAXB maps this list once
	 * rather than as both field and property.
	 */
	@XmlAnyElement(lax=true)
	List<OptionData> options = new ArrayList<OptionData>();
	
	
	@XmlTransient
	public List<OptionData> getOptions() {
		return options;
	}
	
	public void setOptions(List<OptionData> option) {
		this.options = option;
	}
	
	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof Options) ) {
			return false;
		}
		Options o = (Options)obj;
		return options.equals(o.options);
		
	}
	
	

}
