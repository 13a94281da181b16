/*
 * Tells the Graphiti editor which feature handles each user action on a Gateful diagram. Most
 * lookups resolve the business object behind the pictogram element and choose a feature by its
 * model type, falling back to the default provider or returning null to disable the action.
 * Removal stays off until setEnableRemoveFeature(true) is called. The tool behavior provider
 * builds its palette from getCreateFeatures.
 */
package com.weldevex.php.gateful.ui.diagram;

import com.weldevex.php.gateful.ui.features.AddDomainObjectConnectionConnectionFeature;
import com.weldevex.php.gateful.ui.features.AddInstructionFeature;
import com.weldevex.php.gateful.ui.features.AddResourceFeature;
import com.weldevex.php.gateful.ui.features.AddRouteFeature;
import com.weldevex.php.gateful.ui.features.AddRoutesFeature;
import com.weldevex.php.gateful.ui.features.AddStartFeature;
import com.weldevex.php.gateful.ui.features.AddStopFeature;
import com.weldevex.php.gateful.ui.features.CreateInstructionFeature;
import com.weldevex.php.gateful.ui.features.CreateResourceFeature;
import com.weldevex.php.gateful.ui.features.DeleteInstructionFeature;
import com.weldevex.php.gateful.ui.features.DoubleClickFeature;
import com.weldevex.php.gateful.ui.features.GatewayLabelProvider;
import com.weldevex.php.gateful.ui.features.OpenSourceFeature;
import com.weldevex.php.gateful.ui.features.RemoveInstructionFeature;
import com.weldevex.php.gateful.ui.features.ResizeRoutesFeature;
import com.weldevex.php.gateful.ui.features.TestRouteFeature;
import com.weldevex.php.gateful.ui.features.UpdateInstructionFeature;
import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Routes;
import com.weldevex.php.gateful.ui.model.gateful.Start;
import com.weldevex.php.gateful.ui.model.gateful.Stop;

import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.ICreateConnectionFeature;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IDeleteFeature;
import org.eclipse.graphiti.features.IRemoveFeature;
import org.eclipse.graphiti.features.IResizeShapeFeature;
import org.eclipse.graphiti.features.IUpdateFeature;
import org.eclipse.graphiti.features.context.IAddConnectionContext;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDeleteContext;
import org.eclipse.graphiti.features.context.IRemoveContext;
import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.ui.features.DefaultFeatureProvider;

public class GatefulFeatureProvider extends DefaultFeatureProvider {
	
	private boolean removeFeatureEnabled;
	private GatewayLabelProvider labelProvider;

	public GatefulFeatureProvider(IDiagramTypeProvider dtp) {
		super(dtp);
	}

	@Override
	public ICreateFeature[] getCreateFeatures() {
		 // The order of this array is the palette order. The RPC service entry creates a Route,
		 // and the other generic entries create Authenticate and Validation objects.
		 ICreateFeature[] res = new ICreateFeature[] {
				 new CreateInstructionFeature(this, GatefulConstants.RPCSERVICE, "Create new " + GatefulConstants.RPCSERVICE, GatefulPackage.eINSTANCE.getRoute()),
				 new CreateResourceFeature(this),
				 new CreateInstructionFeature(this, GatefulConstants.AUTHENTICATE, "Add Authentication", GatefulPackage.eINSTANCE.getAuthenticate()),
				 new CreateInstructionFeature(this, GatefulConstants.VALIDATE, "Add Validation", GatefulPackage.eINSTANCE.getValidation())
		};
		 return res;
 	}
	
	@Override
	public ICreateConnectionFeature[] getCreateConnectionFeatures() {
		// An empty array, so the palette offers no tool for drawing connections.
		return new ICreateConnectionFeature[0];
	}

	@Override
	public IAddFeature getAddFeature(IAddContext context) {
		// Connection contexts are checked first. The remaining tests match on the new object's
		// type, and the generic Instruction test is last, so an object that also matches an
		// earlier type gets that more specific feature.
		if(context instanceof IAddConnectionContext) {
			return new AddDomainObjectConnectionConnectionFeature(this);
		} else if(context instanceof IAddContext && context.getNewObject() instanceof Start) {
			return new AddStartFeature(this);
		} else if(context instanceof IAddContext && context.getNewObject() instanceof Stop) {
			return new AddStopFeature(this);
		} else if(context instanceof IAddContext && context.getNewObject() instanceof Routes) {
			return new AddRoutesFeature(this);
		} else if(context instanceof IAddContext && context.getNewObject() instanceof Route) {
			return new AddRouteFeature(this);
		} else if(context instanceof IAddContext && context.getNewObject() instanceof Resource) {
			return new AddResourceFeature(this);
		} else if(context instanceof IAddContext && context.getNewObject() instanceof Instruction) {
			return new AddInstructionFeature(this);
		}
		// Objects of any other type fall to the default lookup.
		return super.getAddFeature(context);
	}
	
	@Override
	public ICustomFeature[] getCustomFeatures(ICustomContext context) {
		// The same three features are offered whatever the context, each newly created per call.
		return new ICustomFeature[] {
				new TestRouteFeature(this), new DoubleClickFeature(this), new OpenSourceFeature(this)
		};
	}
	
	@Override
	public IResizeShapeFeature getResizeShapeFeature(
			IResizeShapeContext context) {
		Shape shape = context.getShape();
		Object bo = getBusinessObjectForPictogramElement(shape);
		if (bo instanceof Routes) {
			return new ResizeRoutesFeature(this);
		} 
		// Null disables resizing, so only Routes containers can be resized.
		return null;
	}
	
	
	@Override
	public IUpdateFeature getUpdateFeature(IUpdateContext context) {
		PictogramElement pictogramElement = context.getPictogramElement();
		// Only container shapes backed by an Instruction get the custom update. Everything else
		// uses the default lookup.
		if (pictogramElement instanceof ContainerShape) {
			Object bo = getBusinessObjectForPictogramElement(pictogramElement);
			if (bo instanceof Instruction) {
				return new UpdateInstructionFeature(this);
			} 
		} 
		return super.getUpdateFeature(context);
	}

	public void setEnableRemoveFeature(boolean enable) {
		this.removeFeatureEnabled = enable;
	}


	@Override
	public IRemoveFeature getRemoveFeature(IRemoveContext context) {
		// The flag starts false, so remove is unavailable until a caller enables it. The same
		// feature is then returned for every element.
		if (this.removeFeatureEnabled) {
			return new RemoveInstructionFeature(this);
		}
		return null;
	}

	@Override
	public IDeleteFeature getDeleteFeature(IDeleteContext context) {
		PictogramElement pe = context.getPictogramElement();
		Object bo = getBusinessObjectForPictogramElement(pe);
		if (bo instanceof Instruction) {
			return new DeleteInstructionFeature(this);
		} 
		// Null means only Instruction elements can be deleted.
		return null;
	}	
	
	public GatewayLabelProvider getLabelProvider() {
		// Created on first use and then shared by all callers.
		if (labelProvider == null) {
			labelProvider = new GatewayLabelProvider();
		}
		return labelProvider;
	}

}
