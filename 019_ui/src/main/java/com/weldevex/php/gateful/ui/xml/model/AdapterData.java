package com.weldevex.php.gateful.ui.xml.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Binding class for Authentication adapter
 *
 */
@XmlType(name = "Adapter")
public class AdapterData {
	private String type;
	List<Object> option = new ArrayList<Object>();
	
	/**
	 * Each option child is an arbitrary element. BasicAdapter turns resolver elements into
	 * ResolverData and every other element into an option object.
	 */
	@XmlAnyElement
	@XmlJavaTypeAdapter(BasicAdapter.class)
	public List<Object> getOption() {
		return option;
	}
	
	public void setOption(List<Object> options) {
		option = options;
	}
	
	public String getType() {
		return type;
	}
	
	@XmlAttribute
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof AdapterData)) {
			return false;
		}
		AdapterData other = (AdapterData)obj;
		// Both option lists must be equal, where null only matches null. The type is compared
		// unguarded, so a null type throws NullPointerException instead of returning false.
		if( !type.equals(other.type) || 
				(option != null && !option.equals(other.getOption())) ||
				(other.getOption() != null && !other.getOption().equals(option)) ){
			return false;
		}
		return true;
		
	}
}
