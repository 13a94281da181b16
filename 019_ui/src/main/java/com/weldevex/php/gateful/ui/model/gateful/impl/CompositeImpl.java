package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The Composite object; its features are kept by EMF's reflective storage.
 */
public class CompositeImpl extends DynamicEObjectImpl implements Composite {
	/**
	 * Unlike the instruction classes, this one extends DynamicEObjectImpl directly.
	 */
	protected CompositeImpl() {
		this(GatefulPackage.Literals.COMPOSITE);
	}

	protected CompositeImpl(EClass eClass) {
		super(eClass);
	}

	public Composite getParent() {
		return (Composite) eGet(GatefulPackage.Literals.COMPOSITE__PARENT);
	}

	public void setParent(Composite value) {
		eSet(GatefulPackage.Literals.COMPOSITE__PARENT, value);
	}

	@SuppressWarnings("unchecked")
	public EList<Composite> getInstructions() {
		// Children are Composites themselves, so the tree can nest to any depth.
		return (EList<Composite>) eGet(GatefulPackage.Literals.COMPOSITE__INSTRUCTIONS);
	}
}
