/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDeleteContext;
import org.eclipse.graphiti.features.context.IRemoveContext;
import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public interface IFeatureProvider {
	IDiagramTypeProvider getDiagramTypeProvider();

	ICreateFeature[] getCreateFeatures();

	ICreateConnectionFeature[] getCreateConnectionFeatures();

	IAddFeature getAddFeature(IAddContext context);

	ICustomFeature[] getCustomFeatures(ICustomContext context);

	IResizeShapeFeature getResizeShapeFeature(IResizeShapeContext context);

	IUpdateFeature getUpdateFeature(IUpdateContext context);

	IRemoveFeature getRemoveFeature(IRemoveContext context);

	IDeleteFeature getDeleteFeature(IDeleteContext context);

	/** Adds the object's pictogram through the add feature that accepts it; null if none does. */
	PictogramElement addIfPossible(IAddContext context);

	/** The first business object linked to the element; null for none. */
	Object getBusinessObjectForPictogramElement(PictogramElement pictogramElement);

	void link(PictogramElement pictogramElement, Object businessObject);
}
