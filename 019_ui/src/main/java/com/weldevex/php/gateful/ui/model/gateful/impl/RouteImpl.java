package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import org.eclipse.emf.ecore.EClass;

/**
 * The Route object; its features are kept by EMF's reflective storage.
 */
public class RouteImpl extends ResourceImpl implements Route {
	/**
	 * A route is a resource, so it carries dispatch, authenticate and parameters as well.
	 */
	protected RouteImpl() {
		this(GatefulPackage.Literals.ROUTE);
	}

	protected RouteImpl(EClass eClass) {
		super(eClass);
	}

	public String getMethods() {
		// All methods are held in one string, which this class does not split.
		return (String) eGet(GatefulPackage.Literals.ROUTE__METHODS);
	}

	public void setMethods(String value) {
		eSet(GatefulPackage.Literals.ROUTE__METHODS, value);
	}
}
