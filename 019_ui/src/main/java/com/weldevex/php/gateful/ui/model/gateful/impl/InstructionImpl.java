package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import org.eclipse.emf.ecore.EClass;

/**
 * The Instruction object; its features are kept by EMF's reflective storage.
 */
public class InstructionImpl extends CompositeImpl implements Instruction {
	/**
	 * Resource, Response, Routes, Start, Stop and Validation extend this class and pass their own
	 * EClass up through the second constructor.
	 */
	protected InstructionImpl() {
		this(GatefulPackage.Literals.INSTRUCTION);
	}

	protected InstructionImpl(EClass eClass) {
		super(eClass);
	}

	public String getName() {
		return (String) eGet(GatefulPackage.Literals.INSTRUCTION__NAME);
	}

	public void setName(String value) {
		eSet(GatefulPackage.Literals.INSTRUCTION__NAME, value);
	}

	public Instruction getSuccessor() {
		return (Instruction) eGet(GatefulPackage.Literals.INSTRUCTION__SUCCESSOR);
	}

	public void setSuccessor(Instruction value) {
		// Writes only this instruction's successor feature. Nothing here touches the predecessor
		// of the instruction given.
		eSet(GatefulPackage.Literals.INSTRUCTION__SUCCESSOR, value);
	}

	public Instruction getPredecessor() {
		return (Instruction) eGet(GatefulPackage.Literals.INSTRUCTION__PREDECESSOR);
	}

	public void setPredecessor(Instruction value) {
		eSet(GatefulPackage.Literals.INSTRUCTION__PREDECESSOR, value);
	}

	public boolean isDiagramOnly() {
		// The unboxing relies on eGet returning a Boolean, as it does for an EMF boolean
		// attribute.
		return (Boolean) eGet(GatefulPackage.Literals.INSTRUCTION__DIAGRAM_ONLY);
	}

	public void setDiagramOnly(boolean value) {
		eSet(GatefulPackage.Literals.INSTRUCTION__DIAGRAM_ONLY, value);
	}
}
