/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** A pictogram element that connections can be attached to through its anchors. */
public abstract class AnchorContainer extends PictogramElement {
	private final EList<Anchor> anchors = new BasicEList<Anchor>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void didAdd(int index, Anchor anchor) {
			anchor.parent = AnchorContainer.this;
		}

		@Override
		protected void didRemove(int index, Anchor anchor) {
			anchor.parent = null;
		}
	};

	/**
	 * Unlike Graphiti, an earlier container keeps the anchor.
	 */
	public EList<Anchor> getAnchors() {
		return anchors;
	}
}
