package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A request parameter that a validation checks, with its validator and filter rules.
 */
public interface ValidationField extends EObject {
	String getName();

	void setName(String value);

	boolean isIsRequired();

	void setIsRequired(boolean value);

	EList<ValidationRule> getRules();

	/**
	 * Whether an empty value passes this field.
	 */
	boolean isIsEmptyAllowed();

	void setIsEmptyAllowed(boolean value);

	/**
	 * Where the value is read from: the URL path, the query or the body.
	 */
	ParameterSource getSource();

	void setSource(ParameterSource value);
}
