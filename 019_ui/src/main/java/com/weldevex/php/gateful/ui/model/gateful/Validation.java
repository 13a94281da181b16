package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.common.util.EList;

/**
 * The validation step of a route: its checked fields.
 */
public interface Validation extends Instruction {
	/**
	 * The checked fields, each with its own rules.
	 */
	EList<ValidationField> getFields();
}
