/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.services;

import org.eclipse.graphiti.mm.pictograms.AnchorContainer;
import org.eclipse.graphiti.mm.pictograms.ChopboxAnchor;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.FreeFormConnection;
import org.eclipse.graphiti.mm.pictograms.Shape;

public interface IPeCreateService {
	Diagram createDiagram(String diagramTypeId, String diagramName, boolean snapToGrid);

	ContainerShape createContainerShape(ContainerShape parent, boolean active);

	Shape createShape(ContainerShape parent, boolean active);

	ChopboxAnchor createChopboxAnchor(AnchorContainer anchorContainer);

	FreeFormConnection createFreeFormConnection(Diagram diagram);
}
