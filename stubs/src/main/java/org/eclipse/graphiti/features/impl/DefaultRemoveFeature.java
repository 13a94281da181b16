/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features.impl;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IRemoveFeature;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.IRemoveContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.services.Graphiti;

/** Takes an element, with its connections, off the diagram; its business objects stay. */
public class DefaultRemoveFeature extends AbstractFeature implements IRemoveFeature {
	public DefaultRemoveFeature(IFeatureProvider fp) {
		super(fp);
	}

	public boolean canRemove(IRemoveContext context) {
		return context.getPictogramElement() != null;
	}

	public void remove(IRemoveContext context) {
		// Unlike Graphiti, no preRemove or postRemove hook runs around this.
		Graphiti.getPeService().deletePictogramElement(context.getPictogramElement());
	}

	public boolean canExecute(IContext context) {
		return context instanceof IRemoveContext && canRemove((IRemoveContext) context);
	}

	public void execute(IContext context) {
		remove((IRemoveContext) context);
	}
}
