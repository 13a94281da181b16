package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Option;
import com.weldevex.php.gateful.ui.model.gateful.ValidationField;
import com.weldevex.php.gateful.ui.model.gateful.ValidationRule;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The ValidationRule object; its features are kept by EMF's reflective storage.
 */
public class ValidationRuleImpl extends DynamicEObjectImpl implements ValidationRule {
	/**
	 * One rule of a validation field: the validator's name, its options, and the isFilter flag.
	 */
	protected ValidationRuleImpl() {
		this(GatefulPackage.Literals.VALIDATION_RULE);
	}

	protected ValidationRuleImpl(EClass eClass) {
		super(eClass);
	}

	public String getValidatorName() {
		return (String) eGet(GatefulPackage.Literals.VALIDATION_RULE__VALIDATOR_NAME);
	}

	public void setValidatorName(String value) {
		eSet(GatefulPackage.Literals.VALIDATION_RULE__VALIDATOR_NAME, value);
	}

	public boolean isIsFilter() {
		// Unboxed from the stored Boolean. An unset attribute yields its EMF default.
		return (Boolean) eGet(GatefulPackage.Literals.VALIDATION_RULE__IS_FILTER);
	}

	public void setIsFilter(boolean value) {
		eSet(GatefulPackage.Literals.VALIDATION_RULE__IS_FILTER, value);
	}

	@SuppressWarnings("unchecked")
	public EList<Option> getOptions() {
		// Options reuse the Option class, as resolver options do. The list is live and has no
		// setter.
		return (EList<Option>) eGet(GatefulPackage.Literals.VALIDATION_RULE__OPTIONS);
	}

	public ValidationField getField() {
		// The field this rule belongs to, null until set.
		return (ValidationField) eGet(GatefulPackage.Literals.VALIDATION_RULE__FIELD);
	}

	public void setField(ValidationField value) {
		// Writes only this rule's field feature. The field's rules list is a separate feature.
		eSet(GatefulPackage.Literals.VALIDATION_RULE__FIELD, value);
	}
}
