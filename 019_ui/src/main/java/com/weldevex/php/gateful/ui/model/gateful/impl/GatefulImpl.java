package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.Gateful;
import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Start;
import com.weldevex.php.gateful.ui.model.gateful.Stop;
import org.eclipse.emf.ecore.EClass;

/**
 * The Gateful object; its features are kept by EMF's reflective storage.
 */
public class GatefulImpl extends CompositeImpl implements Gateful {
	/**
	 * Builds a Gateful of the GATEFUL class. Subclasses use the other constructor so that every
	 * feature lookup runs against their own EClass.
	 */
	protected GatefulImpl() {
		this(GatefulPackage.Literals.GATEFUL);
	}

	protected GatefulImpl(EClass eClass) {
		super(eClass);
	}

	public Start getStart() {
		// Null until a Start is set. The cast holds only while GATEFUL__START is typed Start.
		return (Start) eGet(GatefulPackage.Literals.GATEFUL__START);
	}

	public void setStart(Start value) {
		eSet(GatefulPackage.Literals.GATEFUL__START, value);
	}

	public Stop getStop() {
		return (Stop) eGet(GatefulPackage.Literals.GATEFUL__STOP);
	}

	public void setStop(Stop value) {
		eSet(GatefulPackage.Literals.GATEFUL__STOP, value);
	}
}
