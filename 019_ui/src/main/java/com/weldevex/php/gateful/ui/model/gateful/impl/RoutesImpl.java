package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Routes;
import org.eclipse.emf.ecore.EClass;

/**
 * The Routes object; its features are kept by EMF's reflective storage.
 */
public class RoutesImpl extends InstructionImpl implements Routes {
	/**
	 * Adds no features. The type exists so a Routes instruction has its own EClass, ROUTES.
	 */
	protected RoutesImpl() {
		this(GatefulPackage.Literals.ROUTES);
	}

	protected RoutesImpl(EClass eClass) {
		super(eClass);
	}
}
