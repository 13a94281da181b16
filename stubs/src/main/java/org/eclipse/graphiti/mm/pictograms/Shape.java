/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.pictograms;

public class Shape extends AnchorContainer {
	ContainerShape container;

	public ContainerShape getContainer() {
		return container;
	}

	public void setContainer(ContainerShape container) {
		if (this.container != null)
			this.container.getChildren().remove(this);
		if (container != null)
			container.getChildren().add(this);
	}
}
