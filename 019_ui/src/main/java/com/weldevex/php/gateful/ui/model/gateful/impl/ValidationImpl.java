package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Validation;
import com.weldevex.php.gateful.ui.model.gateful.ValidationField;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The Validation object; its features are kept by EMF's reflective storage.
 */
public class ValidationImpl extends InstructionImpl implements Validation {
	/**
	 * An instruction holding the fields to check. Each field keeps its own rules.
	 */
	protected ValidationImpl() {
		this(GatefulPackage.Literals.VALIDATION);
	}

	protected ValidationImpl(EClass eClass) {
		super(eClass);
	}

	@SuppressWarnings("unchecked")
	public EList<ValidationField> getFields() {
		// A live list with no setter, so fields are added to it directly.
		return (EList<ValidationField>) eGet(GatefulPackage.Literals.VALIDATION__FIELDS);
	}
}
