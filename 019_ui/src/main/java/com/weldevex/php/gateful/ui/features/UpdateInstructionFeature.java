/*
 * Keeps a diagram instruction's displayed label in step with the label provider. canUpdate accepts
 * only container shapes whose business object is an Instruction, and the casts in the other two
 * methods rely on that check. updateNeeded collects the value of every Text among the container's
 * direct children and reports an update when none of them equals the expected label. update then
 * writes that label into the second Text child only. Both methods get the label from the same
 * label provider, so the check and the update that follows agree on the target string.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.diagram.GatefulFeatureProvider;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Routes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IReason;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.impl.AbstractUpdateFeature;
import org.eclipse.graphiti.features.impl.Reason;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;

public class UpdateInstructionFeature extends AbstractUpdateFeature {

	public UpdateInstructionFeature(IFeatureProvider fp) {
		super(fp);
	}

	@Override
	public boolean canUpdate(IUpdateContext context) {
		PictogramElement pe = context.getPictogramElement();
		Object ob = getBusinessObjectForPictogramElement(pe);
		if (pe instanceof ContainerShape && ob instanceof Instruction) {
			return true;
		}
		return false;
	}

	@Override
	public IReason updateNeeded(IUpdateContext context) {
		ContainerShape container = (ContainerShape) context.getPictogramElement();
		Instruction instr = (Instruction) getBusinessObjectForPictogramElement(container);

		// Routes containers are never reported as outdated, whatever their text shows.
		if (instr instanceof Routes) {
			return Reason.createFalseReason();
		}

		EList<Shape> shapes = container.getChildren();
		List<String> actuals = new ArrayList<String>();
		for (Shape s : shapes) {
			GraphicsAlgorithm ga = s.getGraphicsAlgorithm();
			if (ga instanceof Text) {
				Text textGA = (Text)ga;
				actuals.add(textGA.getValue());
			}
		}
		String expected = ((GatefulFeatureProvider)getFeatureProvider()).getLabelProvider().getLabel(instr);
		// A container with no Text children is never flagged. Example: if the texts are "Callback"
		// and "old" and the expected label is "new", the result is true; if either text is "new",
		// the result is false.
		if (!actuals.isEmpty() && !actuals.contains(expected)) {
			return Reason.createTrueReason("Label update.");
		}
		return Reason.createFalseReason();
	}

	@Override
	public boolean update(IUpdateContext context) {
		ContainerShape container = (ContainerShape) context.getPictogramElement();
		Instruction instr = (Instruction) getBusinessObjectForPictogramElement(container);
		String expected = ((GatefulFeatureProvider)getFeatureProvider()).getLabelProvider().getLabel(instr);
		EList<Shape> shapes = container.getChildren();
		int count = 0;
		for (Shape s : shapes) {
			GraphicsAlgorithm ga = s.getGraphicsAlgorithm();
			if (ga instanceof Text) {
				count++;
				// Only the second Text child, in child order, is rewritten. With fewer than two
				// Text children nothing changes and false is returned.
				if (count == 2) {
					// Update label
					Text textGA = (Text)ga;
					textGA.setValue(expected);
					return true;
				}
			}
		}
		return false;
	}
}
