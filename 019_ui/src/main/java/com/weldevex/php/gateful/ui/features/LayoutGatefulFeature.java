/*
 * Places the shape of each instruction relative to its predecessor, which builds a vertical chain.
 * Layout applies only to container shapes that map to an Instruction. A shape with no predecessor
 * goes to a fixed start point, and any other goes below the first shape of its predecessor.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.model.gateful.Instruction;

import java.util.List;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.ILayoutFeature;
import org.eclipse.graphiti.features.context.ILayoutContext;
import org.eclipse.graphiti.features.impl.AbstractLayoutFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.services.Graphiti;

public class LayoutGatefulFeature extends AbstractLayoutFeature implements ILayoutFeature {

	public LayoutGatefulFeature(IFeatureProvider fp) {
		super(fp);
	}

	public boolean canLayout(ILayoutContext context) {
		// return true, if pictogram element is linked to an Instruction
		if (context.getPictogramElement() instanceof ContainerShape && 
			getBusinessObjectForPictogramElement(context.getPictogramElement()) instanceof Instruction) {
			return true;
		}
		return false;
	}
	

	public boolean layout(ILayoutContext context) {
		// Stays false only for a non-container element, which is left untouched.
		boolean anythingChanged = false;

		PictogramElement pictogramElement = context.getPictogramElement();
		if (pictogramElement instanceof ContainerShape) {
			ContainerShape containerShape = (ContainerShape) pictogramElement;
			GraphicsAlgorithm outerGraphicsAlgorithm = containerShape.getGraphicsAlgorithm();
			
			Instruction bo = (Instruction) getBusinessObjectForPictogramElement(pictogramElement);
			Instruction pred = bo.getPredecessor();
			if (pred == null) {
				// The head of a chain is pinned at x 100, y 50.
				Graphiti.getGaLayoutService().setLocation(outerGraphicsAlgorithm, 100,50);
				return true;
			}
			
			// The pictograms are looked up for the predecessor, so its first pictogram is used as
			// the reference.
			List<PictogramElement>pictograms = Graphiti.getLinkService().getPictogramElements(getDiagram(), pred);
			PictogramElement predPict = pictograms.get(0);
			GraphicsAlgorithm predGraphAlgorithm = predPict.getGraphicsAlgorithm();
			int predX = predGraphAlgorithm.getX();
			int predY = predGraphAlgorithm.getY();
			int predW = predGraphAlgorithm.getWidth();
			int predH = predGraphAlgorithm.getHeight();
			
			// The left edge goes to the predecessor's horizontal midpoint and the top edge to 50
			// below its bottom. Example: a predecessor at x 100, y 50 with width 120 and height 40
			// gives x 160, y 140.
			int newX = predX + predW / 2;
			int newY = predY + predH + 50;
			
			int oldX = outerGraphicsAlgorithm.getX();
			int oldY = outerGraphicsAlgorithm.getY();
			// True is returned even when the location is unchanged.
			Graphiti.getGaLayoutService().setLocation(outerGraphicsAlgorithm, newX,newY);
			return true;
		}
		return anythingChanged;
	}
}
