/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.algorithms;

public class RoundedRectangle extends GraphicsAlgorithm {
	private int cornerWidth, cornerHeight;

	public int getCornerWidth() {
		return cornerWidth;
	}

	public void setCornerWidth(int cornerWidth) {
		this.cornerWidth = cornerWidth;
	}

	public int getCornerHeight() {
		return cornerHeight;
	}

	public void setCornerHeight(int cornerHeight) {
		this.cornerHeight = cornerHeight;
	}
}
