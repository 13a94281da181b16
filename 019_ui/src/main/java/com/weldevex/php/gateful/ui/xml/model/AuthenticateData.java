/*
 * Holds the list of authentication adapters that JAXB reads and writes as repeated adapter child
 * elements, one AdapterData each.
 */
package com.weldevex.php.gateful.ui.xml.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

/**
 * Binding class for the authentication configuration
 *
 */
@XmlType(name = "Authenticate")
public class AuthenticateData {
	
	List<AdapterData> adapter = new ArrayList<AdapterData>();

	public List<AdapterData> getAdapter() {
		return adapter;
	}

	public void setAdapter(List<AdapterData> adapters) {
		this.adapter = adapters;
	}
	
	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof AuthenticateData)) {
			return false;
		}
		AuthenticateData other = (AuthenticateData) obj;
		// Lists are compared null-aware in both directions: two null lists match, while a null
		// list and an empty one do not.
		if( (adapter != null && !adapter.equals(other.getAdapter())) ||
				(other.getAdapter() != null && !other.getAdapter().equals(adapter)) ){
			return false;
		}
		return true;
		
	}
	
	
	
}
