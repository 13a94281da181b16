/*
 * Binds a resolver element: a type attribute, an optional for attribute and a list of option
 * children. BasicAdapter unmarshals any element with local name resolver into this class, and this
 * root element name is what it marshals back out as.
 */
package com.weldevex.php.gateful.ui.xml.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Binding class for the resolver element within the init callbacks or resourcefactory
 * configuration
 *
 */
@XmlRootElement(name = "resolver")
public class ResolverData {
	
	String type;
	String forType;
	
	@XmlAttribute(name="for", required=false)
	public String getForType() {
		return forType;
	}

	public void setForType(String forType) {
		this.forType = forType;
	}

	/**
	 * Declared on the field with the getter transient so the options list is bound once; lax mode
	 * turns known root elements into objects.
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
	
	@XmlAttribute
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof ResolverData)) {
			return false;
		}
		ResolverData other = (ResolverData) obj;
		// forType is compared null-aware both ways, type and options directly.
		if( !type.equals(other.getType()) ||
				(forType != null && !forType.equals(other.getForType())) ||
				(other.getForType() != null && !other.getForType().equals(forType)) ||
				!options.equals(other.getOptions())){ 
			return false;
		}
		return true;
		
	}

}
