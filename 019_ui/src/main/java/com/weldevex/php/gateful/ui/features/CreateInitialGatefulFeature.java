/*
 * Create-tool action that draws the existing gateway model onto the diagram in one step. It reads
 * the Gateful root from the diagram's resource and collects the start node, each top-level
 * instruction followed by its chain of successors, and finally the stop node. It then adds the
 * root and every collected element as shapes, connects each instruction to its predecessor and
 * lays out the diagram. The returned array lists the collected elements in that order.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.editor.GraphitiUtils;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Gateful;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICreateContext;
import org.eclipse.graphiti.features.context.impl.AddContext;
import org.eclipse.graphiti.features.impl.AbstractCreateFeature;
import org.eclipse.graphiti.mm.pictograms.Diagram;

public class CreateInitialGatefulFeature extends AbstractCreateFeature implements ICreateFeature {
	
	public CreateInitialGatefulFeature(IFeatureProvider fp) {
		super(fp, "Initialize Gateway", "Creates basic Gateway dispatch cycle");
	}
	
	public boolean canCreate(ICreateContext context) {
		return context.getTargetContainer() instanceof Diagram;
	}

	public Object[] create(ICreateContext context) {
		// The Gateful model is taken as the second content object, at index 1, of the diagram's
		// resource.
		Gateful gateful = (Gateful) getDiagram().eResource().getContents().get(1);
		List<Composite> createdItems = new ArrayList<Composite>();
		createdItems.add(gateful.getStart());
		for (Composite comp : gateful.getInstructions()) {
			Instruction i  = (Instruction) comp;
			createdItems.add(i);
			Instruction succ = i.getSuccessor();
			// A successor chain stops at null, at another top-level instruction (which the outer
			// loop adds itself) or at the stop node (added once at the end), so none of these is
			// added twice. Example: top-level A followed by B, C and then stop gives A, B, C.
			while (succ != null && !gateful.getInstructions().contains(succ) && !gateful.getStop().equals(succ)) {
				createdItems.add(succ);
				succ = succ.getSuccessor();
			}
		}
		createdItems.add(gateful.getStop());
		// first add root
		addGraphicalRepresentation(context, gateful);
		for (Composite comp : createdItems) {
			AddContext ac = new AddContext(context, comp);
			ac.setTargetContainer(context.getTargetContainer());
			addGraphicalRepresentation(ac, comp);
			if (comp instanceof Instruction) {
				Instruction instr = (Instruction) comp;
				Instruction from = instr.getPredecessor();
				if (from != null) {
					GraphitiUtils.connect(getFeatureProvider(), from, instr);
				}
			}
		}
		// Layout runs once, after every shape and connection exists.
		GraphitiUtils.layout(getFeatureProvider(), null);
		return createdItems.toArray();
	}
}
