package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.common.util.EList;

/**
 * The rendering step: response type, headers and whether it is the default.
 */
public interface Response extends Instruction {
	String getType();

	void setType(String value);

	/**
	 * Headers reuse Option, the same type as resolver and rule options.
	 */
	EList<Option> getHeaders();

	boolean isDefault();

	void setDefault(boolean value);
}
