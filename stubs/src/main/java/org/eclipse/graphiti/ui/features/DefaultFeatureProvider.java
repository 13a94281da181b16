/*
 * Stand-in for the Graphiti UI, which no registry serves: only the members this project calls. The
 * editor draws the diagram's shapes, texts, lines and connections on a canvas, offers the palette's
 * creation tools beside it, selects, double-clicks, deletes and opens the context menu through the
 * features of the diagram type; it is no renderer of Graphiti's own.
 */
package org.eclipse.graphiti.ui.features;

import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.ICreateConnectionFeature;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IDeleteFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IRemoveFeature;
import org.eclipse.graphiti.features.IResizeShapeFeature;
import org.eclipse.graphiti.features.IUpdateFeature;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDeleteContext;
import org.eclipse.graphiti.features.context.IRemoveContext;
import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.features.impl.DefaultRemoveFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.PictogramLink;

public class DefaultFeatureProvider implements IFeatureProvider {
	private final IDiagramTypeProvider diagramTypeProvider;

	public DefaultFeatureProvider(IDiagramTypeProvider dtp) {
		diagramTypeProvider = dtp;
	}

	public IDiagramTypeProvider getDiagramTypeProvider() {
		return diagramTypeProvider;
	}

	public ICreateFeature[] getCreateFeatures() {
		return new ICreateFeature[0];
	}

	public ICreateConnectionFeature[] getCreateConnectionFeatures() {
		return new ICreateConnectionFeature[0];
	}

	public IAddFeature getAddFeature(IAddContext context) {
		return null;
	}

	public ICustomFeature[] getCustomFeatures(ICustomContext context) {
		return new ICustomFeature[0];
	}

	public IResizeShapeFeature getResizeShapeFeature(IResizeShapeContext context) {
		return null;
	}

	public IUpdateFeature getUpdateFeature(IUpdateContext context) {
		return null;
	}

	public IRemoveFeature getRemoveFeature(IRemoveContext context) {
		return new DefaultRemoveFeature(this);
	}

	public IDeleteFeature getDeleteFeature(IDeleteContext context) {
		return new DefaultDeleteFeature(this);
	}

	public PictogramElement addIfPossible(IAddContext context) {
		IAddFeature feature = getAddFeature(context);
		return feature != null && feature.canAdd(context) ? feature.add(context) : null;
	}

	public Object getBusinessObjectForPictogramElement(PictogramElement pe) {
		PictogramLink link = pe == null ? null : pe.getLink();
		return link == null || link.getBusinessObjects().isEmpty() ? null : link.getBusinessObjects().get(0);
	}

	public void link(PictogramElement pe, Object businessObject) {
		PictogramLink link = new PictogramLink();
		link.setPictogramElement(pe);
		if (businessObject instanceof org.eclipse.emf.ecore.EObject)
			link.getBusinessObjects().add((org.eclipse.emf.ecore.EObject) businessObject);
	}
}
