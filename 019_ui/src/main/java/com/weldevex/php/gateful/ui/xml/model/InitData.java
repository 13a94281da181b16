/*
 * Binds an init callback element whose priority and callback attributes are both kept as plain
 * strings.
 */
package com.weldevex.php.gateful.ui.xml.model;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding class for init method definition
 *
 */
@XmlType(name = "Init")
public class InitData {
    
	private String priority;
	private String callback;
	

	public String getPriority() {
		return priority;
	}

	@XmlAttribute
	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getCallback() {
		return callback;
	}

	@XmlAttribute
	public void setCallback(String callback) {
		this.callback = callback;
	}
	
	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof InitData) ) {
			return false;
		}
		InitData other = (InitData) obj;
		// Strings are compared as text, so priorities "10" and "010" are unequal even though they
		// read as the same number.
		if( !priority.equals(other.getPriority()) ||
			!callback.equals(other.getCallback()) ){
			return false;
		}
		return true;
		
	}


}
