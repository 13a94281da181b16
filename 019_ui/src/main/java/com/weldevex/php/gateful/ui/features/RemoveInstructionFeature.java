/*
 * Removes the shape of an instruction from the diagram and then shrinks its visual parent.
 * Diagram-only elements are excluded. The parent is read before the superclass removal runs.
 * Afterwards a Routes parent is resized through GraphitiUtils, and any instruction parent other
 * than a Resource is shrunk, each with a step of -1.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.editor.GraphitiUtils;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Routes;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IRemoveContext;
import org.eclipse.graphiti.features.impl.DefaultRemoveFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public class RemoveInstructionFeature extends DefaultRemoveFeature {

	public RemoveInstructionFeature(IFeatureProvider fp) {
		super(fp);
	}
	
	@Override
	public boolean canRemove(IRemoveContext context) {
		PictogramElement pe = context.getPictogramElement();
		Object bo = getBusinessObjectForPictogramElement(pe);
		if (bo instanceof Instruction && !((Instruction)bo).isDiagramOnly()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void remove(IRemoveContext context) {
		PictogramElement pe = context.getPictogramElement();
		Object bo = getBusinessObjectForPictogramElement(pe);
		
		Instruction instr = (Instruction) bo;
		Composite parent = instr.getParent();
		super.remove(context);
		if (parent != null) {
			if (parent instanceof Routes) {
				GraphitiUtils.adjustRoutesSize(getFeatureProvider(), (Routes)parent, -1);	
			} else
			if (parent instanceof Instruction && !(parent instanceof Resource)) {
				GraphitiUtils.expandParent(getFeatureProvider(), parent, -1);	
			}
		}
	}
}
