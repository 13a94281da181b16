package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The Parameter object; its features are kept by EMF's reflective storage.
 */
public class ParameterImpl extends DynamicEObjectImpl implements Parameter {
	/**
	 * A parameter of a resource: its name, the ParameterSource its value comes from, and whether
	 * it is required.
	 */
	protected ParameterImpl() {
		this(GatefulPackage.Literals.PARAMETER);
	}

	protected ParameterImpl(EClass eClass) {
		super(eClass);
	}

	public String getName() {
		return (String) eGet(GatefulPackage.Literals.PARAMETER__NAME);
	}

	public void setName(String value) {
		eSet(GatefulPackage.Literals.PARAMETER__NAME, value);
	}

	public ParameterSource getSource() {
		// Null until set. The cast holds only while PARAMETER__SOURCE is typed ParameterSource.
		return (ParameterSource) eGet(GatefulPackage.Literals.PARAMETER__SOURCE);
	}

	public void setSource(ParameterSource value) {
		eSet(GatefulPackage.Literals.PARAMETER__SOURCE, value);
	}

	public boolean isRequired() {
		// Unboxed from the stored Boolean. An unset attribute yields its EMF default, never null.
		return (Boolean) eGet(GatefulPackage.Literals.PARAMETER__REQUIRED);
	}

	public void setRequired(boolean value) {
		eSet(GatefulPackage.Literals.PARAMETER__REQUIRED, value);
	}
}
