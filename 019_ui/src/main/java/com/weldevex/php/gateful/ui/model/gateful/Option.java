/*
 * Name and value pair, both strings, stored as a model object.
 */
package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.ecore.EObject;

public interface Option extends EObject {

	String getName();
	void setName(String name);

	String getValue();
	void setValue(String value);

}
