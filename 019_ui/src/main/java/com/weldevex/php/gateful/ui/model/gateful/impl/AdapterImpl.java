package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.Adapter;
import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The Adapter object; its features are kept by EMF's reflective storage.
 */
public class AdapterImpl extends InstructionImpl implements Adapter {
	/**
	 * Used by the factory; subclasses pass their own EClass to the other constructor.
	 */
	protected AdapterImpl() {
		this(GatefulPackage.Literals.ADAPTER);
	}

	protected AdapterImpl(EClass eClass) {
		super(eClass);
	}

	public String getType() {
		// Values live in EMF's reflective storage, so no fields are declared and each getter casts
		// eGet's result.
		return (String) eGet(GatefulPackage.Literals.ADAPTER__TYPE);
	}

	public void setType(String value) {
		eSet(GatefulPackage.Literals.ADAPTER__TYPE, value);
	}

	@SuppressWarnings("unchecked")
	public EList<EObject> getOptions() {
		return (EList<EObject>) eGet(GatefulPackage.Literals.ADAPTER__OPTIONS);
	}
}
