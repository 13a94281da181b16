/*
 * Stand-in for the Graphiti UI, which no registry serves: only the members this project calls. The
 * editor draws the diagram's shapes, texts, lines and connections on a canvas, offers the palette's
 * creation tools beside it, selects, double-clicks, deletes and opens the context menu through the
 * features of the diagram type; it is no renderer of Graphiti's own.
 */
package org.eclipse.graphiti.ui.platform;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

/** A selected element of a diagram editor, as its selection hands it out. */
public class GraphitiShapeEditPart {
	private final PictogramElement pictogramElement;
	private final IFeatureProvider featureProvider;

	public GraphitiShapeEditPart(PictogramElement pictogramElement, IFeatureProvider featureProvider) {
		this.pictogramElement = pictogramElement;
		this.featureProvider = featureProvider;
	}

	public PictogramElement getPictogramElement() {
		return pictogramElement;
	}

	public IFeatureProvider getFeatureProvider() {
		return featureProvider;
	}
}
