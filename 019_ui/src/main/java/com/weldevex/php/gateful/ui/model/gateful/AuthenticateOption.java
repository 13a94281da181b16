/*
 * Model object that holds one untyped value through a getter and a setter.
 */
package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.ecore.EObject;

public interface AuthenticateOption extends EObject {

	Object getValue();
	void setValue(Object o);

}
