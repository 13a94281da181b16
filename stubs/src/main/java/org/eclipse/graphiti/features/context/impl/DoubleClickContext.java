/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.features.context.IDoubleClickContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public class DoubleClickContext extends CustomContext implements IDoubleClickContext {
	public DoubleClickContext(PictogramElement pictogramElement, PictogramElement innerPictogramElement) {
		super(new PictogramElement[] { pictogramElement });
		setInnerPictogramElement(innerPictogramElement);
	}
}
