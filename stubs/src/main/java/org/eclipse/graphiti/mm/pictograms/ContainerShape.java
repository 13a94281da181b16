/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class ContainerShape extends Shape {
	private final EList<Shape> children = new BasicEList<Shape>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void didAdd(int index, Shape child) {
			child.container = ContainerShape.this;
		}

		@Override
		protected void didRemove(int index, Shape child) {
			child.container = null;
		}
	};

	/**
	 * Unlike Graphiti, an earlier container keeps the shape.
	 */
	public EList<Shape> getChildren() {
		return children;
	}
}
