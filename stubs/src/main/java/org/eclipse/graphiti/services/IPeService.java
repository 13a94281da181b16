/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.services;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public interface IPeService {
	/** Takes the element off its diagram, with its children and every connection at its anchors. */
	void deletePictogramElement(PictogramElement pe);
}
