package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The Resource object; its features are kept by EMF's reflective storage.
 */
public class ResourceImpl extends InstructionImpl implements Resource {
	/**
	 * A resource is an instruction, so it also has name, successor, predecessor and diagramOnly.
	 * Route extends it.
	 */
	protected ResourceImpl() {
		this(GatefulPackage.Literals.RESOURCE);
	}

	protected ResourceImpl(EClass eClass) {
		super(eClass);
	}

	public String getDispatch() {
		return (String) eGet(GatefulPackage.Literals.RESOURCE__DISPATCH);
	}

	public void setDispatch(String value) {
		eSet(GatefulPackage.Literals.RESOURCE__DISPATCH, value);
	}

	public boolean isAuthenticate() {
		// Unboxed from the stored Boolean, like the instruction's flag.
		return (Boolean) eGet(GatefulPackage.Literals.RESOURCE__AUTHENTICATE);
	}

	public void setAuthenticate(boolean value) {
		eSet(GatefulPackage.Literals.RESOURCE__AUTHENTICATE, value);
	}

	@SuppressWarnings("unchecked")
	public EList<Parameter> getParameters() {
		// A live list with no setter, so parameters are changed on it in place.
		return (EList<Parameter>) eGet(GatefulPackage.Literals.RESOURCE__PARAMETERS);
	}
}
