package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import com.weldevex.php.gateful.ui.model.gateful.ValidationField;
import com.weldevex.php.gateful.ui.model.gateful.ValidationRule;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The ValidationField object; its features are kept by EMF's reflective storage.
 */
public class ValidationFieldImpl extends DynamicEObjectImpl implements ValidationField {
	/**
	 * A field a Validation checks: its name, its source, its rules, and two independent flags.
	 */
	protected ValidationFieldImpl() {
		this(GatefulPackage.Literals.VALIDATION_FIELD);
	}

	protected ValidationFieldImpl(EClass eClass) {
		super(eClass);
	}

	public String getName() {
		return (String) eGet(GatefulPackage.Literals.VALIDATION_FIELD__NAME);
	}

	public void setName(String value) {
		eSet(GatefulPackage.Literals.VALIDATION_FIELD__NAME, value);
	}

	public boolean isIsRequired() {
		// Unboxed from the stored Boolean. An unset attribute yields its EMF default, never null.
		return (Boolean) eGet(GatefulPackage.Literals.VALIDATION_FIELD__IS_REQUIRED);
	}

	public void setIsRequired(boolean value) {
		eSet(GatefulPackage.Literals.VALIDATION_FIELD__IS_REQUIRED, value);
	}

	/**
	 * The unchecked cast holds while VALIDATION_FIELD__RULES is a many-valued ValidationRule
	 * feature.
	 */
	@SuppressWarnings("unchecked")
	public EList<ValidationRule> getRules() {
		// A live list with no setter. Each rule's getField is a separate feature.
		return (EList<ValidationRule>) eGet(GatefulPackage.Literals.VALIDATION_FIELD__RULES);
	}

	public boolean isIsEmptyAllowed() {
		// Unboxed like isIsRequired. Allowing empty values and requiring the field are set
		// separately.
		return (Boolean) eGet(GatefulPackage.Literals.VALIDATION_FIELD__IS_EMPTY_ALLOWED);
	}

	public void setIsEmptyAllowed(boolean value) {
		eSet(GatefulPackage.Literals.VALIDATION_FIELD__IS_EMPTY_ALLOWED, value);
	}

	public ParameterSource getSource() {
		// A ParameterSource literal, as a Parameter's source is.
		return (ParameterSource) eGet(GatefulPackage.Literals.VALIDATION_FIELD__SOURCE);
	}

	public void setSource(ParameterSource value) {
		eSet(GatefulPackage.Literals.VALIDATION_FIELD__SOURCE, value);
	}
}
