/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public class CustomContext implements ICustomContext {
	private PictogramElement[] pictogramElements = new PictogramElement[0];
	private PictogramElement innerPictogramElement;

	public CustomContext() {
	}

	public CustomContext(PictogramElement[] pictogramElements) {
		this.pictogramElements = pictogramElements;
	}

	public PictogramElement[] getPictogramElements() {
		return pictogramElements;
	}

	public void setPictogramElements(PictogramElement[] pictogramElements) {
		this.pictogramElements = pictogramElements;
	}

	public PictogramElement getInnerPictogramElement() {
		return innerPictogramElement;
	}

	public void setInnerPictogramElement(PictogramElement innerPictogramElement) {
		this.innerPictogramElement = innerPictogramElement;
	}
}
