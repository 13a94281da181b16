/*
 * Model object with a type string and a list of Parameter objects.
 */
package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Provider extends EObject {

	String getType();
	void setType(String type);

	EList<Parameter> getParameters();

}
