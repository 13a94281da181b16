/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.features.context.IAddConnectionContext;
import org.eclipse.graphiti.mm.pictograms.Anchor;

public class AddConnectionContext extends AddContext implements IAddConnectionContext {
	private final Anchor sourceAnchor, targetAnchor;

	public AddConnectionContext(Anchor sourceAnchor, Anchor targetAnchor) {
		this.sourceAnchor = sourceAnchor;
		this.targetAnchor = targetAnchor;
	}

	public Anchor getSourceAnchor() {
		return sourceAnchor;
	}

	public Anchor getTargetAnchor() {
		return targetAnchor;
	}
}
