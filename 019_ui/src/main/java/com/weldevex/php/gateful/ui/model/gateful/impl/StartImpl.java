package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Start;
import org.eclipse.emf.ecore.EClass;

/**
 * The Start object; its features are kept by EMF's reflective storage.
 */
public class StartImpl extends InstructionImpl implements Start {
	/**
	 * Adds no features. Gateful refers to its START instruction through its start feature.
	 */
	protected StartImpl() {
		this(GatefulPackage.Literals.START);
	}

	protected StartImpl(EClass eClass) {
		super(eClass);
	}
}
