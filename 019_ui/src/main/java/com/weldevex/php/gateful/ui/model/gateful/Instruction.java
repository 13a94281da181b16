/*
 * Diagram step in the model: a named composite linked to a successor and a predecessor, with a
 * diagramOnly flag.
 */
package com.weldevex.php.gateful.ui.model.gateful;

public interface Instruction extends Composite {
	String getName();
	void setName(String value);

	Instruction getSuccessor();
	void setSuccessor(Instruction value);

	Instruction getPredecessor();
	void setPredecessor(Instruction value);

	boolean isDiagramOnly();
	void setDiagramOnly(boolean value);
}
