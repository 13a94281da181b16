package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.Adapter;
import com.weldevex.php.gateful.ui.model.gateful.Authenticate;
import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The Authenticate object; its features are kept by EMF's reflective storage.
 */
public class AuthenticateImpl extends InstructionImpl implements Authenticate {
	protected AuthenticateImpl() {
		this(GatefulPackage.Literals.AUTHENTICATE);
	}

	protected AuthenticateImpl(EClass eClass) {
		super(eClass);
	}

	@SuppressWarnings("unchecked")
	public EList<Adapter> getAdapters() {
		// eGet returns the live feature list, so adding to it changes the model.
		return (EList<Adapter>) eGet(GatefulPackage.Literals.AUTHENTICATE__ADAPTERS);
	}
}
