/*
 * Authentication adapter instruction that carries a type string and a list of option objects.
 */
package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Adapter extends Instruction {
	String getType();
	void setType(String value);

	EList<EObject> getOptions();
}
