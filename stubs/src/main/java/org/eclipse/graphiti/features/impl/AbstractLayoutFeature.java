/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features.impl;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.ILayoutFeature;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ILayoutContext;

public abstract class AbstractLayoutFeature extends AbstractFeature implements ILayoutFeature {
	public AbstractLayoutFeature(IFeatureProvider fp) {
		super(fp);
	}

	public boolean canExecute(IContext context) {
		return context instanceof ILayoutContext && canLayout((ILayoutContext) context);
	}

	public void execute(IContext context) {
		layout((ILayoutContext) context);
	}
}
