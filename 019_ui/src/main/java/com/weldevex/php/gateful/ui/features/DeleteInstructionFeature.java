/*
 * Deletes an instruction from both diagram and model and closes the gap it leaves in the successor
 * chain. Elements marked diagram-only cannot be deleted. preDelete switches the feature provider's
 * remove flag on and postDelete switches it off, so the flag brackets the delete itself.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.diagram.GatefulFeatureProvider;
import com.weldevex.php.gateful.ui.editor.GraphitiUtils;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IDeleteContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.ui.features.DefaultDeleteFeature;

public class DeleteInstructionFeature extends DefaultDeleteFeature {

	public DeleteInstructionFeature(IFeatureProvider fp) {
		super(fp);
	}
	
	@Override
	public boolean canDelete(IDeleteContext context) {
		PictogramElement pe = context.getPictogramElement();
		Object bo = getBusinessObjectForPictogramElement(pe);
		if (bo instanceof Instruction && !((Instruction)bo).isDiagramOnly()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void preDelete(final IDeleteContext context) {
		((GatefulFeatureProvider)getFeatureProvider()).setEnableRemoveFeature(true);
	}
	
	@Override
	public void postDelete(IDeleteContext context) {
		((GatefulFeatureProvider)getFeatureProvider()).setEnableRemoveFeature(false);
	}
	
	@Override
	public void delete(IDeleteContext context) {
		PictogramElement pe = context.getPictogramElement();
		Instruction delObj = (Instruction) getBusinessObjectForPictogramElement(pe);
		Instruction pred = delObj.getPredecessor();
		if (pred != null) {
			// pred is relinked to the deleted instruction's successor so that the chain skips it.
			// Example: deleting B from A -> B -> C leaves A -> C.
			pred.setSuccessor(null);
			Instruction delObjSucc = delObj.getSuccessor();
			pred.setSuccessor(delObjSucc);
			GraphitiUtils.connect(getFeatureProvider(), pred, delObjSucc);
		}
		// The superclass deletes only after the chain has been relinked, and the diagram is laid
		// out afterwards.
		super.delete(context);
		GraphitiUtils.layout(getFeatureProvider(), null);
	}
}
