/*
 * Binds a validate block, a list of param entries written as repeated param elements.
 */
package com.weldevex.php.gateful.ui.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding class for the validate configuration
 *
 */
public class ValidateData {
	private List<ParamData> param = new ArrayList<ParamData>();

	public List<ParamData> getParam() {
		return param;
	}

	public void setParam(List<ParamData> param) {
		this.param = param;
	}
	
	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof ValidateData)) {
			return false;
		}
		ValidateData other = (ValidateData) obj;
		// Null-aware both ways: two null lists match, while a null list never matches an empty
		// one.
		if( (param != null && !param.equals(other.getParam())) ||
				(other.getParam() != null && !other.getParam().equals(param)) ){
			return false;
		}
		return true;
		
	}

}
