/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features.impl;

import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IAreaContext;
import org.eclipse.graphiti.features.context.impl.AddContext;
import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.platform.IDiagramEditor;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.util.IColorConstant;

public abstract class AbstractFeature implements IFeature {
	private final IFeatureProvider featureProvider;

	public AbstractFeature(IFeatureProvider fp) {
		featureProvider = fp;
	}

	public IFeatureProvider getFeatureProvider() {
		return featureProvider;
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	public String getDescription() {
		return getName();
	}

	public boolean hasDoneChanges() {
		return true;
	}

	protected Diagram getDiagram() {
		return featureProvider.getDiagramTypeProvider().getDiagram();
	}

	protected IDiagramEditor getDiagramEditor() {
		return featureProvider.getDiagramTypeProvider().getDiagramEditor();
	}

	protected Object getBusinessObjectForPictogramElement(PictogramElement pe) {
		return featureProvider.getBusinessObjectForPictogramElement(pe);
	}

	protected void link(PictogramElement pe, Object businessObject) {
		featureProvider.link(pe, businessObject);
	}

	protected PictogramElement addGraphicalRepresentation(IAreaContext context, Object newObject) {
		return featureProvider.addIfPossible(new AddContext(context, newObject));
	}

	protected Color manageColor(IColorConstant colorConstant) {
		return Graphiti.getGaService().manageColor(getDiagram(), colorConstant);
	}

	protected Color manageColor(int red, int green, int blue) {
		return Graphiti.getGaService().manageColor(getDiagram(), red, green, blue);
	}
}
