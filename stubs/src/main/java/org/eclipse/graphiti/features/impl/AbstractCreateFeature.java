/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features.impl;

import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICreateContext;

public abstract class AbstractCreateFeature extends AbstractFeature implements ICreateFeature {
	private final String name, description;

	public AbstractCreateFeature(IFeatureProvider fp, String name, String description) {
		super(fp);
		this.name = name;
		this.description = description;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public String getCreateName() {
		return name;
	}

	public String getCreateDescription() {
		return description;
	}

	public String getCreateImageId() {
		return null;
	}

	public String getCreateLargeImageId() {
		return null;
	}

	public boolean canExecute(IContext context) {
		return context instanceof ICreateContext && canCreate((ICreateContext) context);
	}

	public void execute(IContext context) {
		create((ICreateContext) context);
	}
}
