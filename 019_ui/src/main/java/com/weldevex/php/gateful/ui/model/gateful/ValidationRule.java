package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A validator or filter applied to a field, with its options.
 */
public interface ValidationRule extends EObject {
	String getValidatorName();

	void setValidatorName(String value);

	/**
	 * True for a filter and false for a validator; getValidatorName names either one.
	 */
	boolean isIsFilter();

	void setIsFilter(boolean value);

	EList<Option> getOptions();

	ValidationField getField();

	void setField(ValidationField value);
}
