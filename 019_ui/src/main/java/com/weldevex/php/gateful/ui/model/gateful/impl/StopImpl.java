package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Stop;
import org.eclipse.emf.ecore.EClass;

/**
 * The Stop object; its features are kept by EMF's reflective storage.
 */
public class StopImpl extends InstructionImpl implements Stop {
	/**
	 * Adds no features. Gateful refers to its STOP instruction through its stop feature.
	 */
	protected StopImpl() {
		this(GatefulPackage.Literals.STOP);
	}

	protected StopImpl(EClass eClass) {
		super(eClass);
	}
}
