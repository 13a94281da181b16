package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.Callback;
import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * The Callback object; its features are kept by EMF's reflective storage.
 */
public class CallbackImpl extends InstructionImpl implements Callback {
	/**
	 * Used by the factory; subclasses pass their own EClass to the other constructor.
	 */
	protected CallbackImpl() {
		this(GatefulPackage.Literals.CALLBACK);
	}

	protected CallbackImpl(EClass eClass) {
		super(eClass);
	}

	/**
	 * The priority is kept as a string, so callers parse it before comparing.
	 */
	public String getPriority() {
		return (String) eGet(GatefulPackage.Literals.CALLBACK__PRIORITY);
	}

	public void setPriority(String value) {
		eSet(GatefulPackage.Literals.CALLBACK__PRIORITY, value);
	}

	public String getDispatch() {
		return (String) eGet(GatefulPackage.Literals.CALLBACK__DISPATCH);
	}

	public void setDispatch(String value) {
		eSet(GatefulPackage.Literals.CALLBACK__DISPATCH, value);
	}
}
