/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.palette.impl;

import org.eclipse.graphiti.features.ICreateFeature;

/** A palette tool that creates objects through its create feature. */
public class ObjectCreationToolEntry {
	private final String label, description;
	private final ICreateFeature createFeature;

	public ObjectCreationToolEntry(String label, String description, String iconId, String largeIconId,
			ICreateFeature createFeature) {
		// Both icon ids are dropped in this stub; Graphiti keeps them.
		this.label = label;
		this.description = description;
		this.createFeature = createFeature;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public ICreateFeature getCreateFeature() {
		return createFeature;
	}
}
