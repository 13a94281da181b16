package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Option;
import com.weldevex.php.gateful.ui.model.gateful.Response;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The Response object; its features are kept by EMF's reflective storage.
 */
public class ResponseImpl extends InstructionImpl implements Response {
	/**
	 * A response is an instruction, so it also has name, successor, predecessor and diagramOnly.
	 */
	protected ResponseImpl() {
		this(GatefulPackage.Literals.RESPONSE);
	}

	protected ResponseImpl(EClass eClass) {
		super(eClass);
	}

	public String getType() {
		return (String) eGet(GatefulPackage.Literals.RESPONSE__TYPE);
	}

	public void setType(String value) {
		eSet(GatefulPackage.Literals.RESPONSE__TYPE, value);
	}

	@SuppressWarnings("unchecked")
	public EList<Option> getHeaders() {
		// Headers reuse the Option class. The list is live, and adding to it is the only way to
		// set a header.
		return (EList<Option>) eGet(GatefulPackage.Literals.RESPONSE__HEADERS);
	}

	public boolean isDefault() {
		// Unboxed from the stored Boolean, like the other flags.
		return (Boolean) eGet(GatefulPackage.Literals.RESPONSE__DEFAULT);
	}

	public void setDefault(boolean value) {
		eSet(GatefulPackage.Literals.RESPONSE__DEFAULT, value);
	}
}
