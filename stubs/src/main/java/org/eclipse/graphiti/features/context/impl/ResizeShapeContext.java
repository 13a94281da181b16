/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.mm.pictograms.Shape;

public class ResizeShapeContext implements IResizeShapeContext {
	private final Shape shape;

	public ResizeShapeContext(Shape shape) {
		this.shape = shape;
	}

	public Shape getShape() {
		return shape;
	}
}
