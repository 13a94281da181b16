package com.weldevex.php.gateful.ui.xml.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * Binding class for Authentication adapter
 *
 */
@XmlType(name = "Adapter")
public class AdapterData {
	private String type;
	List<Object> option = new ArrayList<Object>();
	
	/**
	 * Each option child is an arbitrary element. The BasicAdapter given to the marshaller or
	 * unmarshaller turns each resolver element into ResolverData and every other element into an
	 * option object, and back.
	 */
	@XmlAnyElement
	List<Element> elements = new ArrayList<Element>();

	@XmlTransient
	public List<Object> getOption() {
		return option;
	}

	void afterUnmarshal(Unmarshaller unmarshaller, Object parent) throws Exception {
		for (Element element : elements)
			option.add(unmarshaller.getAdapter(BasicAdapter.class).unmarshal(element));
	}

	void beforeMarshal(Marshaller marshaller) throws Exception {
		elements.clear();
		for (Object o : option)
			elements.add(marshaller.getAdapter(BasicAdapter.class).marshal(o));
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
