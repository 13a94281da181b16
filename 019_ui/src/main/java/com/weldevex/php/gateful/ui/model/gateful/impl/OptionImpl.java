package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Option;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The Option object; its features are kept by EMF's reflective storage.
 */
public class OptionImpl extends DynamicEObjectImpl implements Option {
	/**
	 * Extends DynamicEObjectImpl rather than CompositeImpl. Name and value sit in the object's
	 * reflective settings.
	 */
	protected OptionImpl() {
		this(GatefulPackage.Literals.OPTION);
	}

	protected OptionImpl(EClass eClass) {
		super(eClass);
	}

	public String getName() {
		// The cast holds only while OPTION__NAME is a String attribute of the package.
		return (String) eGet(GatefulPackage.Literals.OPTION__NAME);
	}

	public void setName(String value) {
		eSet(GatefulPackage.Literals.OPTION__NAME, value);
	}

	public String getValue() {
		return (String) eGet(GatefulPackage.Literals.OPTION__VALUE);
	}

	public void setValue(String value) {
		eSet(GatefulPackage.Literals.OPTION__VALUE, value);
	}
}
