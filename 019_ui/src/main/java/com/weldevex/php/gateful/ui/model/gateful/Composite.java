/*
 * Tree node of the model: each node has a parent node and a list of child nodes.
 */
package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Composite extends EObject {
	Composite getParent();
	void setParent(Composite value);

	EList<Composite> getInstructions();
}
