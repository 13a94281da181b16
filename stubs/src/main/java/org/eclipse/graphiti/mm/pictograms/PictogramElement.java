/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;

/** An element of a diagram: drawn by its graphics algorithm, linked to business objects. */
public abstract class PictogramElement extends MinimalEObjectImpl.Container {
	private GraphicsAlgorithm graphicsAlgorithm;
	private PictogramLink link;
	private boolean visible = true;
	private boolean active = true;

	public GraphicsAlgorithm getGraphicsAlgorithm() {
		return graphicsAlgorithm;
	}

	public void setGraphicsAlgorithm(GraphicsAlgorithm ga) {
		graphicsAlgorithm = ga;
		if (ga != null)
			ga.setPictogramElement(this);
	}

	public PictogramLink getLink() {
		return link;
	}

	public void setLink(PictogramLink link) {
		this.link = link;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
