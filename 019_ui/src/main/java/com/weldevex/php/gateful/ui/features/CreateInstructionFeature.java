/*
 * Generic palette tool that creates an instruction of a configured EMF class and places it either
 * inside a container instruction or on an existing connection between two instructions. canCreate
 * asks MoveUtil whether the drop is allowed. create builds the object through doCreate, which
 * subclasses override, and lets an optional details dialog fill it in or cancel it. It then links
 * the object into its parent's children and the predecessor chain, adds its shape, rewires the
 * connections and lays out the diagram again.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.diagram.MoveUtil;
import com.weldevex.php.gateful.ui.dialogs.DetailsDialog;
import com.weldevex.php.gateful.ui.dialogs.DetailsDialogFactory;
import com.weldevex.php.gateful.ui.editor.GraphitiUtils;
import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICreateContext;
import org.eclipse.graphiti.features.impl.AbstractCreateFeature;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.jface.window.Window;

public class CreateInstructionFeature extends AbstractCreateFeature implements ICreateFeature {
	
	/**
	 * EMF class handed to the factory in doCreate; subclasses read it to build their own variants.
	 */
	protected EClass eclass;
	
	public CreateInstructionFeature(IFeatureProvider fp, String instrName, String description, EClass eclass) {
		super(fp, instrName, description);
		this.eclass = eclass;
	}
	
	public boolean canCreate(ICreateContext context) {
		// Without a target connection the drop is on a container, which must map to an Instruction
		// that MoveUtil accepts this tool's name into.
		Connection connection = context.getTargetConnection();
		if (connection == null) {
			ContainerShape container = context.getTargetContainer();
			Object bo = getBusinessObjectForPictogramElement(container);
			if (bo instanceof Instruction) {
				Instruction target = (Instruction) bo;
				return MoveUtil.canInsert(target, getName());
			}
			return false;
		}
		EObject connObject = (EObject) getBusinessObjectForPictogramElement(connection);
		if (connObject instanceof Instruction) {
			Instruction target = (Instruction) connObject;
			// A connection maps to its target instruction, so the source is found as that target's
			// predecessor.
			Instruction source = target.getPredecessor();
			return MoveUtil.canAppend(source, target, getName());
		}
		return false;
	}
	
	// override for more specific cases
	protected Instruction doCreate(ICreateContext context) {
		Instruction obj = (Instruction) GatefulFactory.eINSTANCE.create(eclass);
		// Routes and resources keep the factory's default name instead of the tool name.
		if (!(obj instanceof Route) && !(obj instanceof Resource)) {
			obj.setName(getName());
		}
		return obj;
	}
	
	public Object[] create(ICreateContext context) {
		Instruction obj = doCreate(context);
		// A subclass can return null to create nothing; the empty array then reports that no
		// object was added.
		if (obj == null) {
			return new Object[0];
		}
		DetailsDialog dialog = DetailsDialogFactory.getDialog(getFeatureProvider(), obj, context);
		if (dialog != null) {
			int result = dialog.open();
			// Cancelling the details dialog returns before anything is attached to the model or
			// drawn.
			if (result == Window.CANCEL) {
				return null;
			}
		}
		if (context.getTargetContainer() != null) {
			Object containerBo = getBusinessObjectForPictogramElement(context.getTargetContainer());
			// Dropped into an instruction container, the new object becomes one of its child
			// instructions.
			if (containerBo instanceof Instruction) {
				((Instruction)containerBo).getInstructions().add(obj);
			}
		}
		Connection connection = context.getTargetConnection();
		Instruction target = null;
		Instruction source = null;
		// Splicing into a connection turns source -> target into source -> obj -> target in the
		// predecessor links, and obj also joins the children of source's parent when that parent
		// exists.
		if (connection != null) {
			EObject connObject = (EObject) getBusinessObjectForPictogramElement(connection);
			target = (Instruction) connObject;
			source = target.getPredecessor();
			target.setPredecessor(obj);
			obj.setPredecessor(source);
			if (source.getParent() != null) {
				source.getParent().getInstructions().add(obj);
			}
		}
		addGraphicalRepresentation(context, obj);
		ContainerShape container = context.getTargetContainer();
		Object bo = getBusinessObjectForPictogramElement(container);
		// Inside a Route the parent is set explicitly, after the shape has been added.
		if (bo instanceof Route) {
			Route parentRoute = (Route) bo;
			obj.setParent(parentRoute);
		}
		// Only a splice has both ends, so only then is the old connection replaced by two new
		// ones.
		if (source != null && target != null) {
			GraphitiUtils.disconnect(getFeatureProvider(), source, target);
			GraphitiUtils.connect(getFeatureProvider(), source, obj);
			GraphitiUtils.connect(getFeatureProvider(), obj, target);
		}
		GraphitiUtils.layout(getFeatureProvider(), null);
		return new Object[] { obj };
	}
}
