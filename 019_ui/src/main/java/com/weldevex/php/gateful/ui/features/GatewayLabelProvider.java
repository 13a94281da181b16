/*
 * Builds the display text of an instruction from its concrete type: a callback shows its dispatch
 * value, a route its methods then its name, a resource its name, and authenticate and validation
 * fixed words. Any other instruction shows its name, or "Instruction" when the name is null. Route
 * is tested before Resource.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.model.gateful.Authenticate;
import com.weldevex.php.gateful.ui.model.gateful.Callback;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Validation;

public class GatewayLabelProvider {
	
	
	public String getLabel(Instruction bo) {
		if (bo instanceof Callback) {
			return ((Callback)bo).getDispatch();
		}
		else if (bo instanceof Authenticate) {
			return "Authenticate";
		} 
		else if (bo instanceof Route) {
			Route route = (Route) bo;
			return route.getMethods() + " " + route.getName();
		} 
		else if (bo instanceof Resource) {
			Resource res = (Resource) bo;
			return res.getName();
		} 
		else if (bo instanceof Validation) {
			String fieldNames = "Validation";
			return fieldNames;
		} 
		else {
			String txt = bo.getName();
			if (txt  == null) {
				txt = "Instruction";
			}	
			return txt;
		}
	}
	
}
